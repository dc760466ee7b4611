/*
 * Runs a TCP test server on its own thread that replies to every line a client sends with the same
 * canned XML block, all wrapped in one root element per connection. Each accepted client gets the
 * opening tag, then one answer per command line, and the closing tag once its input ends. Clients
 * are handled one at a time. lastReceivedCmd and dummyAnswer are volatile because test code reads
 * or changes them from another thread while the server thread uses them. sendFileContents and
 * copyContents stream a file's bytes to any output stream.
 */
package marg.test.mockserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MockServer implements Runnable {

    private volatile String lastReceivedCmd = "";
    private String rootElement = "mockServer";
    /**
     * Holds three var elements separated by newlines, so one println sends three lines per
     * command, and a client reading line by line gets three replies for one command.
     */
    private volatile String dummyAnswer = "<var name=\"core.test.deep.struct.version\" typ=\"d\" value=\"2.04\"/>\n"
            + "<var name=\"rhd.linesensor\" typ=\"d\" size=\"9\" valid=\"true\" value=\"1 53 51 53 53 54 54 54 54\"></var>\n"
            + "<var name=\"rhd.irsensor\" typ=\"d\" size=\"7\" valid=\"true\" value=\"1 169 107 90 89 2 255\"></var>";
    private int port;

    public MockServer(int port) {
        this.port = port;
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void run() {
        try {
            // A bind failure is logged by the outer catch and ends the server thread.
            ServerSocket serverSocket = new ServerSocket(port);
            //Server is waiting for client here

            //Accept connections here
            while (true) {
                System.out.println("Server Started: Listening on port " + port);
                Socket socket = serverSocket.accept();
                PrintWriter outToClient = new PrintWriter(socket.getOutputStream(), true);
                BufferedReader inFromClient = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                System.err.println("Connection OPENED. " + new Date());
                System.out.println("Client IP: " + socket.getInetAddress());

                outToClient.println("<" + rootElement + ">");


                try {
                    String sentence;
                    while ((sentence = inFromClient.readLine()) != null) {
                        System.out.println("Received cmd: " + sentence);
                        lastReceivedCmd = sentence;

                        outToClient.println(dummyAnswer);
                        outToClient.flush();
                    }

                    // Written once the client shuts its side, so the opening tag, the answers and
                    // this tag together form one XML document.
                    outToClient.println("</" + rootElement + ">");

                    System.err.println("Connection CLOSED.");
                    socket.close();
                } catch (SocketException ex) {
                    // A reset connection skips the closing tag; the socket is closed and the
                    // outer loop goes back to accepting.
                    System.err.println("Client DISCONNECTED");
                    socket.close();
                }


            }
        } catch (IOException ex) {
            Logger.getLogger(MockServer.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void setDummyAnswer(String dummyAnswer) {
        this.dummyAnswer = dummyAnswer;
    }

    public String getLastReceivedCmd() {
        return lastReceivedCmd;
    }

    public static void main(String[] args) {
        new MockServer(24928);
    }

    /**
     * Opens the file, copies all of it to out, and closes the file even if copying fails. A file
     * that cannot be opened is logged and nothing is written.
     */
    public void sendFileContents(File file, OutputStream out) {
        try (FileInputStream inFile = new FileInputStream(file)) {
            copyContents(inFile, out);
        } catch (IOException ex) {
            Logger.getLogger(MockServer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Copies in 512-byte chunks, writing only the bytesRead filled by each read, until read
     * returns -1, then flushes once. An error on either stream is logged and ends the copy,
     * possibly midway. Neither stream is closed here.
     */
    public void copyContents(InputStream from, OutputStream to) {
        try {
            byte[] buffer = new byte[512];
            int bytesRead = 0;
            while ((bytesRead = from.read(buffer)) != -1) {
                to.write(buffer, 0, bytesRead);
                buffer = new byte[512];
            }
            to.flush();
        } catch (IOException ex) {
            Logger.getLogger(MockServer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
