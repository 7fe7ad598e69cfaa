/*
 * Holds one shared provider name as a static constant, decoded once from a byte array when the
 * class first loads.
 */
package com.miterix.fyber.display;

import util.StringDecoder;

// --------------------------------------------------------------------------------------------------------
// mediation-广告SDK-常数
// --------------------------------------------------------------------------------------------------------
public class MediationConstants {
    public static final String providerName = StringDecoder.decode(new byte[]{}, "");
}
