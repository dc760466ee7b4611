/*
 * Tests SMRPlugin inside a ModuleTabs panel that is opened with false and then connected by
 * clicking Connect. ANSWER supplies encoder and speed variables for both wheels. The tests expect
 * wheel 0 to show encl and speedl and wheel 1 to show encr and speedr, slider moves to send var
 * assignments, and removing or stopping the plugin to remove its tab and end the wheel threads.
 * wheelThreads counts those threads by inspecting live stack traces.
 */
package marg.gui.plugin;

import static marg.TestHelper.find;
import static marg.TestHelper.lastCmd;
import static marg.TestHelper.waitFor;
import static marg.TestHelper.waitForPort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

import org.junit.Test;

import marg.gui.ModuleTabs;
import marg.gui.plugin.smr.WheelControl;
import marg.test.mockserver.JUnitMockServer;

public class SMRPluginTest {

    private static final String ANSWER = "<var name=\"rhd.encl\" typ=\"\" size=\"2\" value=\"1 2000\"/>\n"
            + "<var name=\"rhd.encr\" typ=\"\" size=\"2\" value=\"1 -300\"/>\n"
            + "<var name=\"rhd.speedr\" typ=\"d\" size=\"2\" value=\"1 -6\"/>\n"
            + "<var name=\"rhd.speedl\" typ=\"d\" size=\"2\" value=\"1 20\"/>";

    private JUnitMockServer server;
    private ModuleTabs modTabs;
    private SMRPlugin plugin;

    /** The panel as ModuleTabs' main opens it, connected by its Connect button to a server of its own. */
    private void connect(int port) throws Exception {
        server = new JUnitMockServer(port);
        server.setDummyAnswer(ANSWER);
        waitForPort(port);
        modTabs = new ModuleTabs("RHD", "localhost", port, false);
        plugin = new SMRPlugin();
        modTabs.addModulePlugin(plugin);
        // Clicks every button labelled Connect; with false passed above, this is what opens the
        // connection.
        for (JButton button : find(modTabs, JButton.class)) {
            if (button.getText().equals("Connect")) {
                button.doClick();
            }
        }
        assertTrue(waitFor(lastCmd(server, "var allcopy")));
    }

    private WheelControl wheel(int index) {
        return find(plugin.getJPanel(), WheelControl.class).get(index);
    }

    /**
     * The first JLabel of a wheel is its encoder label and the second its speed label. Each shows
     * the number at index 1 of its variable, so "1 2000" gives "Encr: 2000".
     */
    private Callable<Boolean> labels(final int wheel, final String encoder, final String speed) {
        return new Callable<Boolean>() {
            public Boolean call() {
                JLabel encoderLabel = find(wheel(wheel), JLabel.class).get(0);
                JLabel speedLabel = find(wheel(wheel), JLabel.class).get(1);
                return encoderLabel.getText().equals(encoder) && speedLabel.getText().equals(speed);
            }
        };
    }


    private JTabbedPane tabs() {
        return find(modTabs, JTabbedPane.class).get(0);
    }

    @Test
    public void wheelsShowEncoderCountsAndSpeeds() throws Exception {
        connect(24960);
        assertTrue(waitFor(labels(0, "Encr: 2000", "Speed: 20 cm/sec")));
        assertTrue(waitFor(labels(1, "Encr: -300", "Speed: -6 cm/sec")));
    }

    @Test
    public void slidersSendWheelSpeeds() throws Exception {
        connect(24961);
        // A value of 30 on wheel 0's slider is expected to arrive as var rhd.speedl[1]="30", and
        // -50 on wheel 1 as the rhd.speedr assignment.
        find(wheel(0), JSlider.class).get(0).setValue(30);
        assertTrue(waitFor(lastCmd(server, "var rhd.speedl[1]=\"30\"")));
        find(wheel(1), JSlider.class).get(0).setValue(-50);
        assertTrue(waitFor(lastCmd(server, "var rhd.speedr[1]=\"-50\"")));
    }

    @Test
    public void removingThePluginRemovesItsTabAndStopsTheWheels() throws Exception {
        // Taken before connecting, so wheel threads left running by earlier tests do not affect
        // the counts.
        final int wheelThreads = wheelThreads();
        connect(24962);
        // Three tabs come before SMR, and the same three remain after removal.
        assertEquals(3, tabs().indexOfTab("SMR"));
        // One update thread for each of the two wheels.
        assertEquals(wheelThreads + 2, wheelThreads());

        modTabs.removeModulePlugin(plugin);
        assertEquals(3, tabs().getTabCount());
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wheelThreads() == wheelThreads;
            }
        }));

        // A fresh server and panel on another port check the same cleanup through stopPlugins,
        // which must also remove the SMR tab.
        connect(24963);
        modTabs.stopPlugins();
        assertEquals(-1, tabs().indexOfTab("SMR"));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wheelThreads() == wheelThreads;
            }
        }));
    }

    /** Live threads that run a WheelControl's update loop. */
    private static int wheelThreads() {
        // Counts frames rather than threads, so a thread with two WheelControl.run frames would
        // count twice.
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(WheelControl.class.getName()) && frame.getMethodName().equals("run")) {
                    count++;
                }
            }
        }
        return count;
    }
}
