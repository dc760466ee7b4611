/*
 * Turns each var element into a ModuleVariable. startElement builds it from the name and value
 * attributes. endElement fires it as "varData" and then clears it. Text content is ignored.
 * setPropertyChangeSupport must be called before the first var end tag, which
 * XMLParser.addParsePlugin does when the plugin is added.
 */
package marg.model.plugin;

import java.beans.PropertyChangeSupport;

import org.xml.sax.Attributes;

import marg.model.ModuleVariable;
import marg.model.XMLParsedData;

/**
 * Fires "varData" with a new {@link ModuleVariable} for each
 * <code>&lt;var&gt;</code> element received.
 */
public class VarDataPlugin implements XMLParsePlugin {

    private PropertyChangeSupport propChangeSupport;
    private XMLParsedData parsedData;

    public void startElement(String qName, Attributes attributes) {
        if (qName.equals("var")) {
            parsedData = new XMLParsedData();
            // An absent name or value attribute yields null from SAX Attributes, and that null is
            // passed into the ModuleVariable.
            parsedData.variable = new ModuleVariable(attributes.getValue("name"), attributes.getValue("value"));
        }
    }

    public void endElement(String qName) {
        // The null check skips a var end tag that has no pending variable.
        if (qName.equals("var") && parsedData != null) {
            propChangeSupport.firePropertyChange("varData", null, parsedData.variable);
            // Cleared so that a later var end tag cannot fire the same variable again.
            parsedData = null;
        }
    }

    public void tagContents(String tagContents, char[] ch, int start, int length) {
    }

    public void setPropertyChangeSupport(PropertyChangeSupport propChangeSupport) {
        this.propChangeSupport = propChangeSupport;
    }
}
