/*
 * Reports AppLovin MAX ad events to several analytics sinks and maps ad network names to uniform
 * labels. reportAdEvent is the main path: it normalizes the ad's network name and logs a client
 * event through EventLog. It then has dispatchEvent build a combined event key and send it to
 * AdjustSdk and PublishSdk, and for one specific event name it also forwards a JSON summary
 * through MediationSdk.forwardMessage. reportAdEventObject casts its argument and enters that same
 * path, while trackAdRevenue separately sends revenue to Adjust only when MediationSdk reports a
 * default user id. The only shared state is the static log tag.
 */
package app.ads.report;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.miterix.fyber.common.adjust.AdjustSdk;
import com.miterix.fyber.common.log.EventLog;
import com.miterix.fyber.common.publish.PublishSdk;
import com.miterix.fyber.display.MediationSdk;

import java.util.Locale;

import org.json.JSONObject;

import x0.StringDecoder;
import com.miterix.fyber.display.AnalyticsManager;

public class AdEventReporter {
    /**
     * Read only by the error log in normalizeNetworkName when a name is not recognised.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, ""); // 日志标签

    public static String normalizeNetworkName(String network) {
        // 先按哈希与名称匹配出序号，再按序号返回统一的广告网络名称
        String lowerName = network.toLowerCase(Locale.ROOT);
        // Starts at 23 so that the one case which matches without assigning (hash -880962223)
        // resolves to label 23; every other successful match overwrites it.
        int index = 23;
        // Leaving this labeled block with break matched keeps the chosen index, while falling out
        // of it normally reaches index = -1 below, which selects the fallback.
        matched: {
            // The hashCode switch only narrows the candidates, because each case still checks
            // equals. A different string whose hash collides, for example one hashing to 3321844
            // but not equal to the compared name, takes the plain break, leaves only the switch
            // and ends at index -1.
            switch (lowerName.hashCode()) {
                case -2103662841:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 7;
                        break matched;
                    }
                    break;
                case -1989488427:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 26;
                        break matched;
                    }
                    break;
                case -1659232909:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 3;
                        break matched;
                    }
                    break;
                case -1548324836:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 32;
                        break matched;
                    }
                    break;
                case -1249910051:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 0;
                        break matched;
                    }
                    break;
                case -1202339906:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 11;
                        break matched;
                    }
                    break;
                case -1183962098:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 12;
                        break matched;
                    }
                    break;
                case -995541405:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 20;
                        break matched;
                    }
                    break;
                case -927389981:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 13;
                        break matched;
                    }
                    break;
                case -925140789:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 34;
                        break matched;
                    }
                    break;
                case -898964491:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 21;
                        break matched;
                    }
                    break;
                // A match here exits without assigning, so the index keeps its initial 23.
                case -880962223:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        break matched;
                    }
                    break;
                case -851629775:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 31;
                        break matched;
                    }
                    break;
                case -805296079:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 27;
                        break matched;
                    }
                    break;
                case -737882127:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 28;
                        break matched;
                    }
                    break;
                case -641432653:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 8;
                        break matched;
                    }
                    break;
                case -450782843:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 24;
                        break matched;
                    }
                    break;
                case -114365727:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 33;
                        break matched;
                    }
                    break;
                case 3321844:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 15;
                        break matched;
                    }
                    break;
                case 3343802:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 14;
                        break matched;
                    }
                    break;
                case 3377581:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 18;
                        break matched;
                    }
                    break;
                case 3534794:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 22;
                        break matched;
                    }
                    break;
                case 92662128:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 29;
                        break matched;
                    }
                    break;
                case 107475191:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 9;
                        break matched;
                    }
                    break;
                case 112097682:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 30;
                        break matched;
                    }
                    break;
                case 120622653:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 17;
                        break matched;
                    }
                    break;
                case 351326451:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 25;
                        break matched;
                    }
                    break;
                case 497130182:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 4;
                        break matched;
                    }
                    break;
                case 687417174:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 10;
                        break matched;
                    }
                    break;
                case 858351559:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 6;
                        break matched;
                    }
                    break;
                case 868451726:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 19;
                        break matched;
                    }
                    break;
                case 1126045977:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 16;
                        break matched;
                    }
                    break;
                case 1179703863:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 1;
                        break matched;
                    }
                    break;
                case 1439331115:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 2;
                        break matched;
                    }
                    break;
                case 1788315269:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 5;
                        break matched;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no case matched both hash and text, and -1 lands in the default
            // branch of the second switch.
            index = -1;
        }
        // Several indices share one label: 1, 2 and 3; 6, 7 and 8; 26 and 27; 31 and 32. For
        // example, a name matched in the 1439331115 case gets index 2 and returns the same string
        // as the names given 1 or 3.
        switch (index) {
            case 0:
                return StringDecoder.decode(new byte[]{}, "");
            case 1:
            case 2:
            case 3:
                return StringDecoder.decode(new byte[]{}, "");
            case 4:
                return StringDecoder.decode(new byte[]{}, "");
            case 5:
                return StringDecoder.decode(new byte[]{}, "");
            case 6:
            case 7:
            case 8:
                return StringDecoder.decode(new byte[]{}, "");
            case 9:
                return StringDecoder.decode(new byte[]{}, "");
            case 10:
                return StringDecoder.decode(new byte[]{}, "");
            case 11:
                return StringDecoder.decode(new byte[]{}, "");
            case 12:
                return StringDecoder.decode(new byte[]{}, "");
            case 13:
                return StringDecoder.decode(new byte[]{}, "");
            case 14:
                return StringDecoder.decode(new byte[]{}, "");
            case 15:
                return StringDecoder.decode(new byte[]{}, "");
            case 16:
                return StringDecoder.decode(new byte[]{}, "");
            case 17:
                return StringDecoder.decode(new byte[]{}, "");
            case 18:
                return StringDecoder.decode(new byte[]{}, "");
            case 19:
                return StringDecoder.decode(new byte[]{}, "");
            case 20:
                return StringDecoder.decode(new byte[]{}, "");
            case 21:
                return StringDecoder.decode(new byte[]{}, "");
            case 22:
                return StringDecoder.decode(new byte[]{}, "");
            case 23:
                return StringDecoder.decode(new byte[]{}, "");
            case 24:
                return StringDecoder.decode(new byte[]{}, "");
            case 25:
                return StringDecoder.decode(new byte[]{}, "");
            case 26:
            case 27:
                return StringDecoder.decode(new byte[]{}, "");
            case 28:
                return StringDecoder.decode(new byte[]{}, "");
            case 29:
                return StringDecoder.decode(new byte[]{}, "");
            case 30:
                return StringDecoder.decode(new byte[]{}, "");
            case 31:
            case 32:
                return StringDecoder.decode(new byte[]{}, "");
            case 33:
                return StringDecoder.decode(new byte[]{}, "");
            case 34:
                return StringDecoder.decode(new byte[]{}, "");
            default:
                // Unknown names are logged and returned in their original case, not lowercased, so
                // callers may receive either a unified label or the raw MAX network name.
                Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + network);
                return network;
        }
    }

    /**
     * Sends one ad's revenue to Adjust, but only when MediationSdk.hasDefaultUserId() is true;
     * otherwise it returns without doing anything. The ad's network name goes in as given, not
     * through normalizeNetworkName.
     */
    public static void trackAdRevenue(MaxAd ad) {
        if (MediationSdk.hasDefaultUserId()) {
            // Any exception here, including a NullPointerException from a null ad, is printed and
            // swallowed, so the caller is never told that tracking failed.
            try {
                AdjustAdRevenue adRevenue = new AdjustAdRevenue(StringDecoder.decode(new byte[]{}, ""));
                // The second argument of setRevenue is the currency code that Adjust reads
                // alongside the amount from getRevenue.
                adRevenue.setRevenue(ad.getRevenue(), StringDecoder.decode(new byte[]{}, ""));
                adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adRevenue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 记录广告事件并分发；特定事件另以JSON转发给MediationSdk
    public static void reportAdEvent(String adEventName, String adEventType, MaxAd ad) {
        // A null ad or a null network name throws here, outside the try, so the exception reaches
        // the caller and no event is logged or dispatched.
        String adNetName = normalizeNetworkName(ad.getNetworkName());
        // The ad unit id is passed twice and the normalized network name is used, while
        // getNetworkPlacement rather than getPlacement supplies the placement.
        EventLog.logClientEvent(StringDecoder.decode(new byte[]{}, ""), adEventType, ad.getAdUnitId(), StringDecoder.decode(new byte[]{}, ""), adEventName, ad.getRevenue(), StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId(), adNetName, ad.getNetworkPlacement());
        dispatchEvent(adEventType, adEventName, adNetName); // 分发事件给AdjustSdk和PublishSdk
        // Any failure inside this try, such as a null getFormat() or a JSONException from put with
        // a NaN or infinite revenue, is dropped silently, after logging and dispatch have already
        // run.
        try {
            // TextUtils.equals accepts a null adEventName without throwing, and only the event
            // name matching this constant leads to a forwarded message.
            if (TextUtils.equals(adEventName, StringDecoder.decode(new byte[]{}, ""))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), adEventType);
                // Revenue is written under two keys, and the raw network name from getNetworkName
                // is used below rather than the normalized adNetName.
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getNetworkName());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getFormat().getDisplayName());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getAdUnitId());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), ad.getRevenue());
                jsonObject.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                // forwardMessage receives the serialized text of the object, not the JSONObject
                // itself.
                MediationSdk.forwardMessage(jsonObject.toString());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Entry point for callers that hold the ad as Object. A non-MaxAd obj throws
     * ClassCastException before any reporting, and null passes the cast but then fails in
     * reportAdEvent.
     */
    public static void reportAdEventObject(String adEventName, String adEventType, Object obj) {
        reportAdEvent(adEventName, adEventType, (MaxAd) obj); // obj传递的就是MaxAd
    }

    private static void recordEvent(String eventName, String adType) {
    }

    /**
     * Builds one combined key from the ad type and event name and sends it, together with the
     * normalized network name, to AdjustSdk and PublishSdk. reportAdEvent passes the type first
     * here, while recordEvent takes the event name first.
     */
    private static void dispatchEvent(String adType, String eventName, String adNetName) {
        recordEvent(eventName, adType);
        // With adType banner and eventName click, the key is banner, then the separator, then
        // click; a null part becomes the text null through string concatenation.
        String mappedEvent = adType + StringDecoder.decode(new byte[]{}, "") + eventName;

        // Each SDK call has its own try, so an exception from Adjust still lets PublishSdk receive
        // the event.
        try {
            AdjustSdk.trackMappedEventOnly(mappedEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The context comes from AnalyticsManager.getContext() at call time, and any
            // exception, including one from that lookup, is printed and ignored.
            PublishSdk.onEvent(AnalyticsManager.getContext(), mappedEvent, adNetName);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
