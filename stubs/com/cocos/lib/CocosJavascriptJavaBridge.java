// Stand-in for the Cocos engine's JS bridge: it keeps and logs (tag "Cocos") each script the app evaluates.
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {

    /** The scripts evaluated, in order. */
    public static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String script) {
        evaluated.add(script);
        Log.i("Cocos", "eval " + script);
        return 0;
    }
}
