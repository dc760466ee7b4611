/*
 * Defines callbacks shaped like SAX parse events (element start, element end and text contents),
 * plus a setter that hands the plugin a PropertyChangeSupport.
 */
package marg.model.plugin;

import java.beans.PropertyChangeSupport;

import org.xml.sax.Attributes;

public interface XMLParsePlugin {

    public void startElement(String qName, Attributes attributes);

    public void endElement(String qName);

    public void tagContents(String tagContents, char[] ch, int start, int length);

    public void setPropertyChangeSupport(PropertyChangeSupport propChangeSupport);
}
