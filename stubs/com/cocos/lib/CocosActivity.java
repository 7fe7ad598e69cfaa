// Stand-in for the Cocos engine's Activity: a plain Activity; the engine's game view and loop are not here.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
