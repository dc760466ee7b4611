package marg.model;

public interface ModuleClient {
    
    /** 
     * Disconnects from server.
     * Does not guarantee that data is fully transmitted
     */
    public void disconnect();
    
    /**
     * Returns whether the connection to ip and port was made.
     */
    public boolean connect(String ip, int port);
    
    public void sendCmd(String cmd);
    
}
