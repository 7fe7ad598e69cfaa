/*
 * An empty public class: it has no fields, constructors or methods.
 */
package data;

public class Header {
}
