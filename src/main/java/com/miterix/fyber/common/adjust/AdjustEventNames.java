/*
 * Holds one event-name constant, decoded by StringDecoder once, when the class loads.
 */
package com.miterix.fyber.common.adjust;

import strings.StringDecoder;

public class AdjustEventNames {

    public static final String APP_LAUNCH_EVENT = StringDecoder.decode(new byte[]{}, "");

}
