// Stand-in for the LayaAir engine's export bridge: it logs (tag "Laya") each value the app hands back to a
// JS callback object.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {

    public static void CallBackToJS(Object callback, String method, Object value) {
        Log.i("Laya", "callback " + callback + " " + method + " " + value);
    }
}
