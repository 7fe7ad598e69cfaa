/*
 * Builds a table of public constant strings: a static initializer passes each byte array and key
 * to StringDecoder.decode and stores the result in a final field or in the strings array, so
 * readers only ever see the values after they are set.
 */
package app.strings;

import codec.StringDecoder;

// Constant strings decoded once when the class is loaded.
public class StringTable {

  
  public static final String stringA4;

  
  public static final String stringB;

  
  public static final String stringC;

  
  public static final String stringD;

  
  public static final String stringF;

  
  public static final String stringG;

  
  /**
   * Holds three further decoded values at indexes 0 to 2.
   */
  public static final String[] strings;

  static {
    // Java requires each static final field to be assigned exactly once here, so removing an
    // assignment stops compilation.
    stringA4 = StringDecoder.decode(new byte[] {
    }, "");
    stringB = StringDecoder.decode(new byte[] {
    }, "");
    stringC = StringDecoder.decode(new byte[] {
    }, "");
    stringD = StringDecoder.decode(new byte[0], "");
    stringF = StringDecoder.decode(new byte[] {
    }, "");
    stringG = StringDecoder.decode(new byte[] {
    }, "");
    // The trailing comma after the third element is legal Java and adds no fourth entry.
    strings = new String[] {
      StringDecoder.decode(new byte[] {
    }, ""), 
StringDecoder.decode(new byte[] {
    }, ""), 
StringDecoder.decode(new byte[] {
    }, ""), 
    };
  }
}
