/*
 * Holds network name constants, each decoded once when the class is first initialised.
 */
package app.ads6;

import decoder.StringDecoder;

public class AdNetworkNames {
    public static final String BIGO  = StringDecoder.decode(new byte[]{}, "");
    public static final String BIGO_ADS  = StringDecoder.decode(new byte[]{}, "");
    public static final String NEWBYEAR  = StringDecoder.decode(new byte[]{}, "");
     public static final String TOPON  = StringDecoder.decode(new byte[]{}, "");

}
