/*
 * Holds public static string constants, each produced once by a StringDecoder.decode call when the
 * class initializes.
 */
package com.miterix.fyber.common.log;

import strings.StringDecoder;

public class PrefKeys {

    /**
     * Because these are set by a method call, they are not compile-time constants: callers read
     * them at run time and cannot use them as switch case labels.
     */
    public static final String URL_PREFIX_KEY = StringDecoder.decode(new byte[] {}, "");
    public static final String UID_KEY = StringDecoder.decode(new byte[] {}, "");
    public static final String MSGID_KEY = StringDecoder.decode(new byte[] {}, "");
    public static final String WSS_URL_KEY = StringDecoder.decode(new byte[] {}, "");
    public static final String EMPTY_VALUE = StringDecoder.decode(new byte[] {}, "");
    public static final String APP_PAUSE_TIME_KEY = StringDecoder.decode(new byte[] {}, "");
    public static final String UID_LONG_KEY = StringDecoder.decode(new byte[] {}, "");
    public static final String UID_TOKEN_KEY = StringDecoder.decode(new byte[] {}, "");
    public static final String MM2_WSS_URL_PREFIX_KEY = StringDecoder.decode(new byte[] {}, "");

    public static final String IDFA_KEY = StringDecoder.decode(new byte[]{}, "");
}
