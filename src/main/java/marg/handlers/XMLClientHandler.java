package marg.handlers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import marg.model.XMLClient;
import marg.model.XMLParser;

/**
 * Handles the connection of the GUI to a module through an {@link XMLClient}.
 */
public class XMLClientHandler {

    private XMLClient client;

    public XMLClientHandler(XMLClient client) {
        this.client = client;
    }

    public XMLParser getXMLParser() {
        return client.getXMLParser();
    }

    /**
     * @return true if the connection was made, false otherwise
     */
    public boolean connect(String host, int port) {
        return client.connect(host, port);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void sendCmd(String cmd) {
        client.sendCmd(cmd);
    }

    /**
     * Sends <code>var NAME="VALUE"</code> to the module.
     */
    public void setVariable(String name, String value) {
        sendCmd("var " + name + "=\"" + value + "\"");
    }

    /**
     * Subscribes the listener to each of the named properties ("rawData",
     * "varData"). The events reach it on the Swing event thread, in the order
     * in which they were received.
     */
    public void addPropertiesChangeListener(final PropertyChangeListener listener, String... propertyNames) {
        PropertyChangeListener onEventThread = new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        listener.propertyChange(evt);
                    }
                });
            }
        };
        for (String propertyName : propertyNames) {
            client.getXMLParser().addPropertyChangeListener(propertyName, onEventThread);
        }
    }
}
