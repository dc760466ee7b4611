/*
 * Runs a line-based TCP test server on a thread that the constructor starts. Each accepted client
 * first gets an opening root tag, then one fixed answer line for every line it sends. The last
 * line received is kept so a test can read it through getLastReceivedCmd, and setDummyAnswer
 * changes the reply from another thread. Clients are served one at a time, because the next accept
 * happens only after the current client's stream ends.
 */
package marg.test.mockserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JUnitMockServer implements Runnable {

    /**
     * Volatile because the server thread writes it and test code reads it from another thread.
     */
    private volatile String lastReceivedCmd = "";
    private String rootElement = "<mockServer>";
    /**
     * Sent back unchanged for every received line, whatever the command was. It is volatile so
     * that a change made through setDummyAnswer is seen by the server thread.
     */
    private volatile String dummyAnswer = "<var name=\"core.version\" typ=\"d\" value=\"2.04\"/>";
    private int port;

    public JUnitMockServer(int port) {
        this.port = port;
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void run() {
        try {
            // If binding fails, the outer catch logs the IOException and the server thread ends;
            // the constructor has already returned by then.
            ServerSocket serverSocket = new ServerSocket(port);
            //Server is waiting for client here

            //Accept connections here
            while (true) {
                System.out.println("Server Started: Listening on port " + port);
                Socket socket = serverSocket.accept();
                PrintWriter outToClient = new PrintWriter(socket.getOutputStream(), true);
                BufferedReader inFromClient = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                System.out.println("Connection OPENED. " + new Date());
                System.out.println("Client IP: " + socket.getInetAddress());

                // The opening tag is sent before anything is read, and this server sends no
                // closing tag.
                outToClient.println(rootElement);


                String sentence;
                try {
                    while ((sentence = inFromClient.readLine()) != null) {
                        System.out.println("Received cmd: " + sentence);
                        lastReceivedCmd = sentence;

                        outToClient.println(dummyAnswer);
                        outToClient.flush();
                    }
                } catch (SocketException ex) {
                    // A reset connection is closed below, and the server goes back to accepting.
                    System.out.println("Client DISCONNECTED");
                }


                System.out.println("Connection CLOSED.");
                socket.close();


            }
        } catch (IOException ex) {
            Logger.getLogger(JUnitMockServer.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void setDummyAnswer(String dummyAnswer) {
        this.dummyAnswer = dummyAnswer;
    }

    public String getLastReceivedCmd() {
        return lastReceivedCmd;
    }

    public static void main(String[] args) {
        new JUnitMockServer(24928);
    }
}
