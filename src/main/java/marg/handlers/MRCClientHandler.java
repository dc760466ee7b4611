/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package marg.handlers;

public class MRCClientHandler {

}
