/*
 * Holds one public, mutable ModuleVariable field, which the empty constructor leaves null.
 */
package marg.model;

public class XMLParsedData {
    
    public ModuleVariable variable;

    public XMLParsedData() {
    }

}
