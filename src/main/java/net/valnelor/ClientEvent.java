/*
 * Holds one client event's attributes and writes them as a flat JSONObject for the Payload
 * contract. Three constructors fill growing subsets of the fields, and anything not passed stays
 * null. Only the two longer constructors set debugMode, and only while DebugLog.isDebug() is true.
 * toJson writes every field under its own decoded key and adds debugMode under that same debug
 * check.
 */
package net.valnelor;

import com.miterix.fyber.common.log.DebugLog;
import com.miterix.fyber.common.log.Utils;

import org.json.JSONObject;

import strings.StringDecoder;

public class ClientEvent extends Payload {
    String adId;
    /**
     * Written as a number; org.json rejects NaN and infinite values, which throws and ends
     * serialization early.
     */
    double amount = 0;
    boolean debugMode = false;
    String eventType = null;
    String appId = null;
    String sessionId = null;
    String vendor = null;
    String platform = null;
    String region = null;
    String osVersion = null;
    String sdkVersion = null;
    String tagName = null;
    String tagValue = null;

    /**
     * Leaves platform, region, both versions and the tag pair null, and debugMode false whatever
     * the debug state.
     */
    public ClientEvent(String eventType, String adId, String sessionId, String appId, String vendor, double amount) {
        this.eventType = eventType;
        this.adId = adId;
        this.sessionId = sessionId;
        this.appId = appId;
        this.vendor = vendor;
        this.amount = amount;
    }

    @Override // net.valnelor.Payload
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        // Any failing put skips all later puts, so the returned object may be only partly filled,
        // but it is never null.
        try {
            // A null field leaves its key out, since JSONObject.put with a null value removes that
            // key.
            root.put(StringDecoder.decode(new byte[]{}, ""), this.eventType);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.adId);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.sessionId);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.appId);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.vendor);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.amount);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.platform);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.region);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.osVersion);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.sdkVersion);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.tagName);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.tagValue);
            if (DebugLog.isDebug()) {
                root.put(StringDecoder.decode(new byte[]{}, ""), this.debugMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    public ClientEvent(String eventType, String adId, String sessionId, String appId, String vendor, double amount, String platform, String region, String osVersion, String sdkVersion) {
        this.eventType = eventType;
        this.adId = adId;
        this.sessionId = sessionId;
        this.appId = appId;
        this.vendor = vendor;
        this.amount = amount;
        this.platform = platform;
        this.region = region;
        this.osVersion = osVersion;
        this.sdkVersion = sdkVersion;
        // Utils.isDebuggable is consulted only while debug logging is on; otherwise debugMode
        // stays false.
        if (DebugLog.isDebug()) {
            this.debugMode = Utils.isDebuggable();
        }
    }

    /**
     * Same as the ten-argument constructor, plus the tag name and tag value.
     */
    public ClientEvent(String eventType, String adId, String sessionId, String appId, String vendor, double amount, String platform, String region, String osVersion, String sdkVersion, String tagName, String tagValue) {
        this.eventType = eventType;
        this.adId = adId;
        this.sessionId = sessionId;
        this.appId = appId;
        this.vendor = vendor;
        this.amount = amount;
        this.platform = platform;
        this.region = region;
        this.osVersion = osVersion;
        this.sdkVersion = sdkVersion;
        this.tagName = tagName;
        this.tagValue = tagValue;
        if (DebugLog.isDebug()) {
            this.debugMode = Utils.isDebuggable();
        }
    }
}
