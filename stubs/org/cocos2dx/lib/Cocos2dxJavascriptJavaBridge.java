// Stand-in for the Cocos2d-x engine's JS bridge: it logs (tag "Cocos2dx") each script the app evaluates.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dx", "eval " + script);
        return 0;
    }
}
