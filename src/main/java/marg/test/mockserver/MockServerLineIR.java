/*
 * Runs a TCP test server on its own thread that, after a client's first line, streams var elements
 * named rhd.linesensor and rhd.irsensor once a second until the client goes away. Each accepted
 * client gets the opening root tag. The first line it sends is recorded and starts the stream;
 * later lines are not read. Values come from two format templates filled with random integers.
 * Clients are served one at a time, since the next accept waits for the current stream to stop.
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
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MockServerLineIR implements Runnable {

    private volatile String lastReceivedCmd = "";
    private String rootElement = "mockServer";
    /**
     * A leading 1 plus six %s slots gives seven numbers, matching size="7". run fills five slots
     * with random numbers and the last with 255.
     */
    private String irS = "<var name=\"rhd.irsensor\" typ=\"d\" size=\"7\" valid=\"true\" value=\"1 %s %s %s %s %s %s\"></var>";
    /**
     * A leading 1 plus eight %s slots gives nine numbers, matching size="9". run fills all eight
     * slots with random numbers.
     */
    private String lineS = "<var name=\"rhd.linesensor\" typ=\"d\" size=\"9\" valid=\"true\" value=\"1 %s %s %s %s %s %s %s %s\"></var>";
    private int port;

    public MockServerLineIR(int port) {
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

                String sentence;
                // Only this first line is read, and anything sent afterwards stays unread in the
                // socket buffer.
                if ((sentence = inFromClient.readLine()) != null) {
                    System.out.println("Received cmd: " + sentence);
                    lastReceivedCmd = sentence;
                    // Sends one line reading and one IR reading per second, until a write fails
                    // because the client has gone.
                    while (!outToClient.checkError()) {
                        // Each slot gets an independent random value from 5 to 128.
                        outToClient.println(String.format(lineS,
                                getRandom(5, 128), getRandom(5, 128), getRandom(5, 128),
                                getRandom(5, 128), getRandom(5, 128), getRandom(5, 128),
                                getRandom(5, 128), getRandom(5, 128)));
                        // The sixth IR value is fixed at 255 rather than random.
                        outToClient.println(String.format(irS, getRandom(5, 128), getRandom(5, 128), getRandom(5, 128), getRandom(5, 128), getRandom(5, 128), 255));
                        // PrintWriter never throws on a failed write; it records the failure,
                        // which checkError reports on the next loop test. So a vanished client may
                        // only end the loop a round or two later, once a socket write actually
                        // fails.
                        outToClient.flush();
                        try {
                            // An interrupt is logged and the loop goes on at once without the
                            // pause.
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(MockServerLineIR.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
                // Reached when the client closes before sending a line, or once it has gone.
                System.err.println("Connection CLOSED.");
                socket.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(MockServerLineIR.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Returns an integer from min to max inclusive. Math.random() lies in [0,1), so for 5 and 128
     * the scaled value lies in [0,123) and rounds to 0..123, giving 5..128. The two end values are
     * half as likely as inner ones, since each gets only a half-wide rounding interval.
     */
    private int getRandom(int min, int max) {
        double dist = max - min;
        return min + (int) Math.round(Math.random() * dist);
    }

    public String getLastReceivedCmd() {
        return lastReceivedCmd;
    }

    public static void main(String[] args) {
        new MockServerLineIR(24929);
    }

    /**
     * Opens the file, copies all of it to out, and closes the file even if copying fails. A file
     * that cannot be opened is logged and nothing is written.
     */
    public void sendFileContents(File file, OutputStream out) {
        try (FileInputStream inFile = new FileInputStream(file)) {
            copyContents(inFile, out);
        } catch (IOException ex) {
            Logger.getLogger(MockServerLineIR.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Copies in 512-byte chunks, writing only the bytesRead filled by each read, until read
     * returns -1, then flushes once. Errors are logged and end the copy, and neither stream is
     * closed here.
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
            Logger.getLogger(MockServerLineIR.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
