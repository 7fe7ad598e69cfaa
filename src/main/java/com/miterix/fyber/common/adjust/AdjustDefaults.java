/*
 * Holds one shared string constant, produced by StringDecoder when the class loads.
 */
package com.miterix.fyber.common.adjust;

import strings.StringDecoder;

public class AdjustDefaults {

    public static final String EMPTY_VALUE = StringDecoder.decode(new byte[]{}, "");

}
