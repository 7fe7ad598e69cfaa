/*
 * Hands out one eagerly created shared instance whose reset, onLoad and onUpdate accept calls and
 * do nothing.
 */
package app.ads4;

import org.json.JSONArray;

import codec.StringDecoder;

public class AdPlaceholder {

    private final String label = StringDecoder.decode(new byte[] { }, "");

    private static final AdPlaceholder instance = new AdPlaceholder();

    public static AdPlaceholder getInstance() {
        return instance;
    }

    public void reset() {

    }

    public void onLoad(JSONArray data) {

    }

    public void onUpdate(JSONArray data) {

    }

}
