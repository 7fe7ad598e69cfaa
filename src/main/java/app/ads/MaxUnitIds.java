/*
 * Holds the ad unit ids as public string constants, each decoded once when the class is first
 * loaded. They come in two groups: four basic units for banner, interstitial, app open and reward,
 * and eight further ids for the same formats.
 */
package app.ads;

import util.StringDecoder;

public class MaxUnitIds {
    // 基础 AD UNIT ID
    public static final String BANNER_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String APP_OPEN_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARD_UNIT_ID = StringDecoder.decode(new byte[]{}, "");


    // 其他 AD UNIT ID
    public static final String MEDIATION_INTERSTITIAL_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String MEDIATION_BANNER_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String MEDIATION_REWARD_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String MEDIATION_APP_OPEN_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_BANNER_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_REWARD_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_APP_OPEN_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_INTERSTITIAL_UNIT_ID = StringDecoder.decode(new byte[]{}, "");
}
