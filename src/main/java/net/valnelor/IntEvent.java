/*
 * Writes a key and an integer count into a two-entry JSONObject; on JSONException the trace is
 * printed and whatever was already put is returned.
 */
package net.valnelor;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class IntEvent extends Payload {
    int count;
    String key;

    public IntEvent(String key, int count) {
        this.key = key;
        this.count = count;
    }

    @Override // net.valnelor.Payload
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[]{}, ""), this.key);
            root.put(StringDecoder.decode(new byte[]{}, ""), this.count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
