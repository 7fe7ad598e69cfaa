// Stand-in for the Cocos service SDK wrapper, which the Activity hands its lifecycle to: it logs each call
// under the tag "SDKWrapper".
package com.cocos.service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * Each call here only writes a log line, while Cocos' own SDKWrapper passes these lifecycle calls
 * on to the SDK services it manages.
 */
public class SDKWrapper {

    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper shared() {
        return instance;
    }

    private void log(String call) {
        Log.i("SDKWrapper", call);
    }

    public void init(Activity activity) {
        log("init " + activity.getClass().getSimpleName());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onBackPressed() {
        log("onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onLowMemory() {
        log("onLowMemory");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onPause() {
        log("onPause");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        log("onRestoreInstanceState");
    }

    public void onResume() {
        log("onResume");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onStart() {
        log("onStart");
    }

    public void onStop() {
        log("onStop");
    }
}
