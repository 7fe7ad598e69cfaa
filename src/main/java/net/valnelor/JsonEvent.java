/*
 * Writes a key and an optional JSONObject into one JSONObject, nesting the given object under its
 * own decoded key.
 */
package net.valnelor;

import org.json.JSONObject;

import strings.StringDecoder;

public class JsonEvent extends Payload {
    String key;
    JSONObject payload = null;

    public JsonEvent(String key, JSONObject payload) {
        this.key = key;
        this.payload = payload;
    }

    @Override // net.valnelor.Payload
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[]{}, ""), this.key);
            // A null payload leaves the nested entry out, so the result then holds only the key.
            if (this.payload != null) {
                root.put(StringDecoder.decode(new byte[]{}, ""), this.payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }
}
