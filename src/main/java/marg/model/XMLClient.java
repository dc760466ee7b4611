package marg.model;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import marg.util.Log;

/**
 * Client for a module's XML variable server.
 * <p>
 * The server opens a root element and keeps it open while connected, so the
 * stream is parsed as it arrives, and each element is handed to the
 * {@link XMLParser}.
 */
public class XMLClient extends AbstractModuleClient {

    private XMLParser xmlParser = new XMLParser();
    private InputStream inFromServer;

    public XMLParser getXMLParser() {
        return xmlParser;
    }

    @Override
    void openInputStream() throws IOException {
        inFromServer = socket.getInputStream();
    }

    @Override
    void closeInputStream() throws IOException {
        inFromServer.close();
    }

    /**
     * Parses the incoming stream until it ends or fails.
     */
    @Override
    public void run() {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(inFromServer, xmlParser);
        } catch (Exception ex) {
            Log.GlobalLogger.info("XMLClient: stream ended - " + ex);
        }
        connectionLost();
    }
}
