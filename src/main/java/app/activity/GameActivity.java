/*
 * Hosts the Cocos game and forwards Android lifecycle callbacks to SDKWrapper's shared instance
 * and to the ActivityHost singleton. SDKWrapper receives every callback here except the
 * permissions result. ActivityHost gets the activity result, create, start, resume, pause, stop,
 * destroy and permission events. onCreate initialises SDKWrapper, attaches ActivityHost to this
 * activity with a new CocosJsBridge and the game layout, and forwards onCreate. It then reports a
 * string extra from the launch intent, and onNewIntent reports the same extra from later intents.
 */
package app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosActivity;
import com.cocos.service.SDKWrapper;

import java.lang.reflect.Field;

import app.activity2.ActivityHost;
import cocos.CocosJsBridge;
import mediation.SdkBridge;
import strings.StringDecoder;

public class GameActivity extends CocosActivity {

    /**
     * Reads one string extra under a fixed key and passes it to SdkBridge.report. A null intent,
     * missing extras, or an absent or empty value are ignored, so nothing is reported.
     */
    private void handleIntent(Intent intent) {
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String value = bundle.getString(StringDecoder.decode(new byte[]{}, ""));
                if (!TextUtils.isEmpty(value)) {
                    SdkBridge.getInstance().report(value);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        ActivityHost.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the back press before super, which may finish the activity.
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-root instance returns right after super, skipping SDK init, host attach and intent
        // reporting. onDestroy makes the same check, so such an instance also skips the teardown
        // calls.
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.shared().init(this);

        // Read the layout field by reflection; fall back to no layout on failure
        try {
            // The class and field are named at runtime. A missing class or field, or a value that
            // is not a ViewGroup, lands in the catch.
            Field field = Class.forName(StringDecoder.decode(new byte[]{}, "")).getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            field.setAccessible(true);
            ViewGroup cocosLayout = (ViewGroup) field.get(this);
            ActivityHost.getInstance().attach(this, new CocosJsBridge(), cocosLayout);
        } catch (Exception e) {
            e.printStackTrace();
            // Attach still happens, with a null layout, so ActivityHost is attached before its
            // onCreate below on both paths.
            ActivityHost.getInstance().attach(this, new CocosJsBridge(), null);
        }

        ActivityHost.getInstance().onCreate(this, savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.shared().onDestroy();
        ActivityHost.getInstance().onDestroy(this);
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SDKWrapper.shared().onNewIntent(intent);

        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
        ActivityHost.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityHost.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
        // Android calls onStart right after onRestart, so on a restart ActivityHost.onStart is
        // reached from both methods.
        ActivityHost.getInstance().onStart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        ActivityHost.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
        ActivityHost.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
        ActivityHost.getInstance().onStop(this);
    }
}
