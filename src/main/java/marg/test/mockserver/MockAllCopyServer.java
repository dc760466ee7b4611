/*
 * Runs a TCP test server on its own thread that answers each client line by streaming two XML
 * files from the working directory inside a root element. Each accepted client gets an opening
 * tag. For each command it then gets the bytes of var_allcopyd1.xml, a one-second pause, and the
 * bytes of var_allcopyd2.xml. A <quit/> line or the end of input ends the session with the closing
 * tag. Clients are served one after another, and the last command is kept for getLastReceivedCmd.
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

public class MockAllCopyServer implements Runnable {

    private volatile String lastReceivedCmd = "";
    private String rootElement = "mockServer";
    private volatile String dummyAnswer = "<var name=\"core.test.deep.struct.version\" typ=\"d\" value=\"2.04\"/>";
    private int port;

    public MockAllCopyServer(int port) {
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
                    // Relative names resolve against the process's working directory, which the
                    // next line prints. If a file is missing, sendFileContents logs a
                    // FileNotFoundException and sends nothing for it, and the loop carries on.
                    File allCopyFile1 = new File("var_allcopyd1.xml");
                    File allCopyFile2 = new File("var_allcopyd2.xml");
                    System.out.println(allCopyFile1.getAbsolutePath());
                    String sentence;
                    while ((sentence = inFromClient.readLine()) != null) {
                        // The quit line is checked before the command is recorded, so it never
                        // becomes lastReceivedCmd and leads straight to the closing tag.
                        if (sentence.equals("<quit/>")) {
                            break;
                        }
                        System.out.println("Received cmd: " + sentence);
                        lastReceivedCmd = sentence;

                        // The file bytes go to the socket's raw stream, not through the
                        // PrintWriter. That writer autoflushes on println and holds nothing
                        // buffered, so the file still arrives after the opening tag.
                        sendFileContents(allCopyFile1, socket.getOutputStream());
                        try {
                            // Delays the second file by one second. An interrupt is logged and the
                            // second file is sent at once.
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(MockAllCopyServer.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        sendFileContents(allCopyFile2, socket.getOutputStream());
                    }

                    outToClient.println("</" + rootElement + ">");

                    System.err.println("Connection CLOSED.");
                    socket.close();
                } catch (SocketException ex) {
                } finally {
                    // After a normal end the socket is already closed; closing a closed socket
                    // again has no effect. On a reset connection this is the only close, and no
                    // closing tag is sent.
                    if (socket != null) {
                        socket.close();
                    }
                }

            }
        } catch (IOException ex) {
            Logger.getLogger(MockAllCopyServer.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void setDummyAnswer(String dummyAnswer) {
        this.dummyAnswer = dummyAnswer;
    }

    public String getLastReceivedCmd() {
        return lastReceivedCmd;
    }

    public static void main(String[] args) {
        new MockAllCopyServer(24930);
    }

    /**
     * Opens the file, copies all of it to out, and closes the file even if copying fails. A file
     * that cannot be opened is logged and nothing is written.
     */
    public void sendFileContents(File file, OutputStream out) {
        try (FileInputStream inFile = new FileInputStream(file)) {
            copyContents(inFile, out);
        } catch (IOException ex) {
            Logger.getLogger(MockAllCopyServer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Copies in 512-byte chunks, writing only the bytesRead filled by each read, until read
     * returns -1, then flushes once. An error on either stream is logged and ends the copy,
     * possibly after part of the data has gone out. Neither stream is closed here.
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
            Logger.getLogger(MockAllCopyServer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
