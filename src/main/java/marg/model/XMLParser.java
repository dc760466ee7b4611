package marg.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import marg.model.plugin.XMLParsePlugin;

/**
 * Receives the SAX events of the module's stream and passes each start tag,
 * end tag and text on to every {@link XMLParsePlugin}.
 * <p>
 * The plugins fire their events on the one {@link PropertyChangeSupport} of
 * this parser, where the listeners subscribe.
 */
public class XMLParser extends DefaultHandler {

    private ArrayList<XMLParsePlugin> parsePlugins = new ArrayList<XMLParsePlugin>();
    private PropertyChangeSupport propChangeSupport = new PropertyChangeSupport(this);

    public void addParsePlugin(XMLParsePlugin plugin) {
        plugin.setPropertyChangeSupport(propChangeSupport);
        parsePlugins.add(plugin);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        for (XMLParsePlugin plugin : parsePlugins) {
            plugin.startElement(qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        for (XMLParsePlugin plugin : parsePlugins) {
            plugin.endElement(qName);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String tagContents = new String(ch, start, length);
        for (XMLParsePlugin plugin : parsePlugins) {
            plugin.tagContents(tagContents, ch, start, length);
        }
    }
}
