/*
 * Emulates a wheel-encoder server. The constructor starts a background thread running run(), which
 * accepts one TCP client at a time and writes an opening root tag. For each line the client sends,
 * it replies with twenty one-second batches of encoder and speed var elements, then two more
 * encoder lines. The encoder counts are instance fields, so they carry over across commands and
 * connections. The file helpers copy a file's bytes to a stream in 512-byte chunks and are not
 * called by the server loop.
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

public class MockServerWheels implements Runnable {
    /*  *** Mock Server for Wheel Encoders ***
     * ---------------------------------------------
     * 
     *  Emulates a simple mobile robot moving in a random path
     *  for the Wheel Encoders from the Remotehead XML Protocol 
     */
    private volatile String lastReceivedCmd = "";
    private String rootElement = "mockServer";

    /**
     * Each template fills %s with a number via String.format, giving a value attribute of "1 "
     * plus that number.
     */
    private static final String LEFT_ENCODER_LINE = "<var name=\"rhd.encl\" typ=\"\" size=\"2\" value=\"1 %s\" desc=\"(r) first value is update flag\"/>";
    private static final String RIGHT_ENCODER_LINE = "<var name=\"rhd.encr\" typ=\"\" size=\"2\" value=\"1 %s\" desc=\"(r) first value is update flag\"/>";
    private static final String LEFT_SPEED_LINE = "<var name=\"rhd.speedl\" typ=\"d\" size=\"2\" value=\"1 %s\" desc=\"(w) writeable, first value unused\"/>";
    private static final String RIGHT_SPEED_LINE = "<var name=\"rhd.speedr\" typ=\"d\" size=\"2\" value=\"1 %s\" desc=\"(w) writeable, first value unused\"/>";
    
    /**
     * Only the server thread changes these. Left rises by 2000 per step, so one command adds
     * 40000, and right only falls.
     */
    private int encrLeft = 0;
    private int encrRight = 0;
    // Network
    private int port;
    
    public MockServerWheels(int port) {
        this.port = port;
        // Starting the thread here lets the constructor return at once while the server keeps
        // listening.
        Thread t = new Thread(this);
        t.start();
    }

    public void run() {
        try {
            ServerSocket serverSocket = new ServerSocket(this.port);
            while (true) {

                System.out.println("Server Started: Listening on port " + this.port);
                // Clients are served one after another: the next accept happens only after the
                // current client's read loop ends.
                Socket socket = serverSocket.accept();
                // Autoflush is on, so each println flushes. PrintWriter records write errors
                // instead of throwing, so a broken client is noticed only when reading.
                PrintWriter outToClient = new PrintWriter(socket.getOutputStream(),true);
                BufferedReader inFromClient = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String sentence;
                System.err.println("Connection OPENED. " + new Date());
                System.out.println("Client IP: " + socket.getInetAddress());

                outToClient.println("<"+ rootElement +">");

                        try {
                            // A null from readLine means the client closed its side, which leads
                            // to the footer and the socket close.
                            while((sentence = inFromClient.readLine()) != null) {
                                System.out.println("Received cmd: " + sentence);
                                lastReceivedCmd = sentence;
                                // Reply Loop
                                for (int i = 0; i < 20; i++) {
                                    // Advance values
                                    encrLeft += 2000;
                                    // Math.random() is in [0,1), so each step subtracts 0 to 599;
                                    // a draw of 0.5 subtracts 300.
                                    encrRight -= (int) (600 * Math.random());
                                    System.out.println("New values: " + encrLeft + " " + encrRight);
                                    // Send values
                                    outToClient.println(String.format(LEFT_ENCODER_LINE, encrLeft));
                                    outToClient.println(String.format(RIGHT_ENCODER_LINE, encrRight));
                                    // The speeds are fixed at -6 for right and 20 for left,
                                    // whatever the encoder values.
                                    outToClient.println(String.format(RIGHT_SPEED_LINE, -6));
                                    outToClient.println(String.format(LEFT_SPEED_LINE, 20));
                                    // Flush
                                    outToClient.flush();
                                    try {
                                        // Each command therefore takes about twenty seconds, and
                                        // lines sent meanwhile wait in the input buffer.
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                        Logger.getLogger(MockServerWheels.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                }
                                outToClient.println(String.format(LEFT_ENCODER_LINE, encrLeft));
                                outToClient.println(String.format(RIGHT_ENCODER_LINE, encrRight));
                            }
                            // Write Stream Footer
                            outToClient.println("</" + rootElement + ">");
                            System.err.println("Connection CLOSED.");
                            socket.close();
                        } catch (SocketException ex) {
                            System.err.println("Client DISCONNECTED");
                            socket.close();
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(MockServerWheels.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * lastReceivedCmd is volatile, so callers on other threads see the latest line stored by the
     * server thread.
     */
    public String getLastReceivedCmd() {
        return lastReceivedCmd;
    }
    
    /**
     * main returns, but the non-daemon server thread keeps the JVM running.
     */
    public static void main(String[] args) {
        // Start Mock Servers
        new MockServerWheels(24928);
    }

    public void sendFileContents(File file, OutputStream out) {
        // Try-with-resources closes only the file stream; out stays open for the caller.
        try (FileInputStream inFile = new FileInputStream(file)) {
            copyContents(inFile, out);
        } catch (IOException ex) {
            Logger.getLogger(MockServerWheels.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*
     * Reads data from an InputStream and sends it to an OuputStream
     */
    public void copyContents(InputStream from, final OutputStream to) {
        try {
            int len = 0;
            byte[] buf = new byte[512];
            // read returns -1 at end of stream and otherwise the count filled, so only that many
            // bytes are written.
            while ((len = from.read(buf)) != -1) {
                to.write(buf, 0, len);
                buf = new byte[512];
            }
            to.flush();        // !important!
        } catch (IOException ex) {
            Logger.getLogger(MockServerWheels.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
