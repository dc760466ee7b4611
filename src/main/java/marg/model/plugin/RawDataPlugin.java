package marg.model.plugin;

import java.beans.PropertyChangeSupport;

import org.xml.sax.Attributes;

/**
 * Fires "rawData" with the XML text received: each element's start tag with
 * its attributes, its text and its end tag, each element on a line of its own.
 * The text is fired when an element ends.
 */
public class RawDataPlugin implements XMLParsePlugin {

    private PropertyChangeSupport propChangeSupport;
    private StringBuilder rawData = new StringBuilder();

    public void startElement(String qName, Attributes attributes) {
        rawData.append("\n<").append(qName);
        for (int i = 0; i < attributes.getLength(); i++) {
            rawData.append(" ").append(attributes.getQName(i)).append("=\"").append(attributes.getValue(i)).append("\"");
        }
        rawData.append(">");
    }

    public void endElement(String qName) {
        rawData.append("</").append(qName).append(">");
        propChangeSupport.firePropertyChange("rawData", null, rawData.toString());
        rawData.setLength(0);
    }

    public void tagContents(String tagContents, char[] ch, int start, int length) {
        rawData.append(tagContents.trim());
    }

    public void setPropertyChangeSupport(PropertyChangeSupport propChangeSupport) {
        this.propChangeSupport = propChangeSupport;
    }
}
