/*
 * Tests XMLClient and XMLClientHandler against several mock servers and a raw ServerSocket, each
 * on its own port. connectedHandler adds the two parse plugins and a listener that records rawData
 * and varData events, plus each varData event's arrival time, into synchronized lists. varData and
 * rawData rebuild their results from those lists on each call, so the waitFor conditions built on
 * them see events as they arrive from the client's reading thread.
 */
package marg.model;

import static marg.TestHelper.lastCmd;
import static marg.TestHelper.waitFor;
import static marg.TestHelper.waitForPort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import marg.handlers.XMLClientHandler;
import marg.model.plugin.RawDataPlugin;
import marg.model.plugin.VarDataPlugin;
import marg.test.mockserver.JUnitMockServer;
import marg.test.mockserver.MockAllCopyServer;
import marg.test.mockserver.MockServer;
import marg.test.mockserver.MockServerLineIR;

public class XMLClientTest {

    /**
     * Written by the listener on the reading thread and read by the test thread. Iterating a
     * synchronizedList needs a lock on the list itself, hence the synchronized blocks below.
     */
    private final List<PropertyChangeEvent> events = Collections.synchronizedList(new ArrayList<PropertyChangeEvent>());
    /**
     * Gets one entry for each varData event, in the same order, so index i matches
     * varData().get(i).
     */
    private final List<Long> varDataTimes = Collections.synchronizedList(new ArrayList<Long>());

    /** A handler joined as ModuleTabs joins it, connected to the port. */
    private XMLClientHandler connectedHandler(int port) throws Exception {
        waitForPort(port);
        XMLClientHandler handler = new XMLClientHandler(new XMLClient());
        handler.getXMLParser().addParsePlugin(new RawDataPlugin());
        handler.getXMLParser().addParsePlugin(new VarDataPlugin());
        handler.addPropertiesChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                events.add(evt);
                if (evt.getPropertyName().equals("varData")) {
                    varDataTimes.add(System.currentTimeMillis());
                }
            }
        }, "rawData", "varData");
        // connect returns false when nothing listens on the port, which fails the test here.
        assertTrue(handler.connect("localhost", port));
        return handler;
    }

    private List<ModuleVariable> varData() {
        List<ModuleVariable> vars = new ArrayList<ModuleVariable>();
        synchronized (events) {
            for (PropertyChangeEvent evt : events) {
                if (evt.getPropertyName().equals("varData")) {
                    vars.add((ModuleVariable) evt.getNewValue());
                }
            }
        }
        return vars;
    }

    private String rawData() {
        StringBuilder raw = new StringBuilder();
        synchronized (events) {
            for (PropertyChangeEvent evt : events) {
                if (evt.getPropertyName().equals("rawData")) {
                    raw.append(evt.getNewValue());
                }
            }
        }
        return raw.toString();
    }

    private Callable<Boolean> varDataCount(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return varData().size() >= count;
            }
        };
    }


    @Test
    public void mockServerAnswerFiresVarDataAndRawData() throws Exception {
        new MockServer(24940);
        XMLClientHandler handler = connectedHandler(24940);
        handler.sendCmd("var allcopy");

        assertTrue(waitFor(varDataCount(3)));
        List<ModuleVariable> vars = varData();
        assertEquals(3, vars.size());
        assertEquals("core.test.deep.struct.version", vars.get(0).getVarName());
        assertEquals("2.04", vars.get(0).getValue());
        assertEquals("rhd.linesensor", vars.get(1).getVarName());
        assertEquals("1 53 51 53 53 54 54 54 54", vars.get(1).getValue());
        assertEquals("rhd.irsensor", vars.get(2).getVarName());
        // getNumbers splits the value into numbers, and index 1 is 169.
        assertEquals(169.0, vars.get(2).getNumbers()[1], 0);
        assertTrue(rawData().contains("\n<var name=\"rhd.linesensor\" typ=\"d\" size=\"9\" valid=\"true\""
                + " value=\"1 53 51 53 53 54 54 54 54\"></var>\n<var name=\"rhd.irsensor\""));
    }

    @Test
    public void connectWhereNothingListensReturnsFalse() {
        XMLClientHandler handler = new XMLClientHandler(new XMLClient());
        assertFalse(handler.connect("localhost", 24949));
        assertFalse(handler.isConnected());
        // Sending while not connected must not throw; the test passes if it returns.
        handler.sendCmd("var allcopy");
    }

    @Test
    public void setVariableSendsVarAssignment() throws Exception {
        JUnitMockServer server = new JUnitMockServer(24941);
        XMLClientHandler handler = connectedHandler(24941);
        handler.setVariable("rhd.speedl[1]", "30");
        assertTrue(waitFor(lastCmd(server, "var rhd.speedl[1]=\"30\"")));
    }

    @Test
    public void commandsReachServerAfterDisconnectAndReconnect() throws Exception {
        JUnitMockServer server = new JUnitMockServer(24942);
        waitForPort(24942);
        XMLClient client = new XMLClient();
        assertTrue(client.connect("localhost", 24942));
        client.sendCmd("first");
        assertTrue(waitFor(lastCmd(server, "first")));
        client.disconnect();
        assertFalse(client.isConnected());

        assertTrue(client.connect("localhost", 24942));
        // Time for the first connection's reading thread to have ended
        Thread.sleep(300);
        // Checks that the first connection's reader, once it has ended, did not mark the new
        // connection as closed.
        assertTrue(client.isConnected());
        client.sendCmd("second");
        assertTrue(waitFor(lastCmd(server, "second")));
    }

    @Test
    public void endOfStreamLeavesClientNotConnected() throws Exception {
        // A raw socket lets the test close the connection itself after one line.
        final ServerSocket serverSocket = new ServerSocket(24943);
        XMLClient client = new XMLClient();
        assertTrue(client.connect("localhost", 24943));
        Socket socket = serverSocket.accept();
        new PrintWriter(socket.getOutputStream(), true).println("<mockServer><var name=\"a\" value=\"1\"/>");
        socket.close();
        serverSocket.close();
        // A final copy so that the anonymous Callable can read the client.
        final XMLClient closedClient = client;
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !closedClient.isConnected();
            }
        }));
    }

    /** MockAllCopyServer reads var_allcopyd1.xml and var_allcopyd2.xml from the working directory. */
    @Test
    public void mockAllCopyServerAnswersWithBothFilesOneSecondApart() throws Exception {
        new MockAllCopyServer(24944);
        XMLClientHandler handler = connectedHandler(24944);
        handler.sendCmd("var allcopy");

        // Ten variables are expected: four non-rhd ones, then rhd ones starting at index 4.
        assertTrue(waitFor(varDataCount(10)));
        List<ModuleVariable> vars = varData();
        assertEquals("core.version", vars.get(0).getVarName());
        assertEquals("rhd.irsensor", vars.get(9).getVarName());
        int firstRhd = 0;
        // Stops at the first rhd. name; index 9 is already known to be one.
        while (!vars.get(firstRhd).getVarName().startsWith("rhd.")) {
            firstRhd++;
        }
        assertEquals(4, firstRhd);
        // The time between the last variable before index 4 and the first at index 4 must be at
        // least 900 ms.
        long gap = varDataTimes.get(firstRhd) - varDataTimes.get(firstRhd - 1);
        assertTrue("gap " + gap, gap >= 900);
    }

    @Test
    public void mockServerLineIRStreamsToTheNextClientOnceOneHasGone() throws Exception {
        new MockServerLineIR(24945);
        waitForPort(24945);
        Socket gone = new Socket("localhost", 24945);
        new PrintWriter(gone.getOutputStream(), true).println("start");
        BufferedReader fromServer = new BufferedReader(new InputStreamReader(gone.getInputStream()));
        // The first line is skipped; the second must already carry rhd.linesensor, after which
        // this client disconnects.
        fromServer.readLine();
        assertTrue(fromServer.readLine().contains("rhd.linesensor"));
        gone.close();

        // A second client on the same port must then receive the stream.
        XMLClientHandler handler = connectedHandler(24945);
        handler.sendCmd("start");
        assertTrue(waitFor(varDataCount(2)));
        assertEquals("rhd.linesensor", varData().get(0).getVarName());
    }
}
