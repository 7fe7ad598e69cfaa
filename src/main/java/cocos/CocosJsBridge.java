/*
 * Sends function and value pairs to JavaScript in a Cocos game through the same store contract
 * used by Cocos2dxJsBridge.
 */
package cocos;

import android.util.Log;

import app.activity2.ActivityHost;
import app.activity2.BaseSink;

import codec.StringDecoder;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class CocosJsBridge extends BaseSink {

    private final String tag = StringDecoder.decode(new byte[]{}, "");

    @Override protected boolean store(final String function, final String value) {

        if (!ActivityHost.getInstance().enabled) {
            Log.e(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        // Unlike Cocos2dxJsBridge, the script carries no host title prefix.
        String call = StringDecoder.decode(new byte[]{}, "") + function + StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "");

        if (ActivityHost.getInstance().getActivity() instanceof CocosActivity) {
            // Runs on the engine's game thread through CocosHelper. True therefore means the call
            // was queued, not that it has run.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override public void run() {
                    CocosJavascriptJavaBridge.evalString(call);
                }
            });
            return true;
        }

        return false;
    }
}
