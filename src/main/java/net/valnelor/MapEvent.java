/*
 * Writes a key plus an optional map, copying each map entry into a nested JSONObject that is
 * stored under a decoded key.
 */
package net.valnelor;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

import strings.StringDecoder;

public class MapEvent extends Payload {
    String key;
    Map<String, Object> entries = null;

    public MapEvent(String key, Map<String, Object> entries) {
        this.key = key;
        this.entries = entries;
    }

    @Override // net.valnelor.Payload
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[]{}, ""), this.key);
            // With a null map the result holds only the key, while an empty map still adds an
            // empty nested object.
            if (this.entries != null) {
                JSONObject values = new JSONObject();
                Set<Entry<String, Object>> entrySet = this.entries.entrySet();
                for (Entry<String, Object> entry : entrySet) {
                    // Each entry gets its own try, so an entry whose put throws is printed and
                    // skipped while the rest are still copied.
                    try {
                        values.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                root.put(StringDecoder.decode(new byte[]{}, ""), values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }
}
