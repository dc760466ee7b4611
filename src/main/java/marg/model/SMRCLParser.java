/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package marg.model;

public class SMRCLParser {

}
