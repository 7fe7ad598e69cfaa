/*
 * Groups six string key constants. Each is decoded by StringDecoder when the class is first
 * loaded, so every later read returns that same decoded instance.
 */
package com.miterix.fyber.common.adjust;

import strings.StringDecoder;

public class AdjustKeys {

    public static final String NETWORK_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String RD_TYPE_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String NO_ORGANIC_NETWORK_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String OAID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String ATTRIBUTION_TIME_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String EVENT_TOKEN_FILE_KEY = StringDecoder.decode(new byte[]{}, "");

}
