/*
 * Serializes a key and a string value into a JSONObject with two decoded keys.
 */
package net.valnelor;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class ValueEvent extends Payload {
    String key;
    String value;

    public ValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override // net.valnelor.Payload
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[]{}, ""), this.key);
            // A null value leaves its key out; a JSONException is printed and the object built so
            // far is returned.
            root.put(StringDecoder.decode(new byte[]{}, ""), this.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
