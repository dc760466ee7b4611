package marg.model;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import marg.util.Log;

/**
 * The TCP connection to a module's server.
 * <p>
 * A subclass opens and closes its own input stream on the connected socket
 * and reads it in {@link #run()}, which runs on a thread of its own while
 * the connection is open.
 */
public abstract class AbstractModuleClient implements ModuleClient, Runnable {

    protected Socket socket;
    private PrintWriter outToServer;
    private volatile boolean connected = false;
    private Thread readingThread;

    /**
     * Opens the input stream of the connected {@link #socket}.
     */
    abstract void openInputStream() throws IOException;

    /**
     * Closes the input stream opened by {@link #openInputStream()}.
     */
    abstract void closeInputStream() throws IOException;

    /**
     * Connects to the module and starts reading on a new thread.
     * @return true if the connection was made, false otherwise
     */
    public boolean connect(String ip, int port) {
        try {
            socket = new Socket(ip, port);
            outToServer = new PrintWriter(socket.getOutputStream(), true);
            openInputStream();
        } catch (IOException ex) {
            Log.GlobalLogger.warning("Could not connect to " + ip + ":" + port + " - " + ex);
            return false;
        }
        connected = true;
        readingThread = new Thread(this);
        readingThread.start();
        return true;
    }

    /**
     * Sends the command as one line; nothing is sent while not connected.
     */
    public void sendCmd(String cmd) {
        if (connected) {
            outToServer.println(cmd);
        }
    }

    /**
     * Closes the connection and waits for the reading thread to end, so that
     * it can't take a later connection for its own.
     */
    public void disconnect() {
        connected = false;
        if (socket == null) {
            return;
        }
        try {
            closeInputStream();
            socket.close();
            readingThread.join();
        } catch (IOException ex) {
            Log.GlobalLogger.info("Disconnect: " + ex);
        } catch (InterruptedException ex) {
            Log.GlobalLogger.info("Disconnect: " + ex);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Called by the reading thread when the stream has ended or failed.
     */
    protected void connectionLost() {
        connected = false;
    }
}
