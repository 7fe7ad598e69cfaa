// Stand-in for the AnyThink SDK's auto-loading rewarded video. Each placement added loads on the main
// looper after half a second (failing when the device has no network) and loads again after each show.
// A show plays the video for five seconds: started at once, then ended, rewarded and closed.
// What it is asked is logged under the tag "AnyThink".
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAutoAd {

    private static final String TAG = "AnyThink";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, ATAdInfo> ready = new HashMap<>();
    private static Context context;
    private static ATRewardVideoAutoLoadListener loadListener;

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        ATRewardVideoAutoAd.context = context.getApplicationContext();
        loadListener = listener;
        if (placementIds != null) {
            addPlacementId(placementIds);
        }
    }

    public static void addPlacementId(String... placementIds) {
        for (String placementId : placementIds) {
            load(placementId);
        }
    }

    private static void load(String placementId) {
        Log.i(TAG, "load " + placementId);
        main.postDelayed(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                loadListener.onRewardVideoAutoLoadFail(placementId, new AdError("network error"));
                return;
            }
            ready.put(placementId, new ATAdInfo(placementId, 1.2));
            loadListener.onRewardVideoAutoLoaded(placementId);
        }, 500);
    }

    public static boolean isAdReady(String placementId) {
        return ready.containsKey(placementId);
    }

    public static ATAdStatusInfo checkAdStatus(String placementId) {
        return new ATAdStatusInfo(ready.get(placementId));
    }

    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        ATAdInfo ad = ready.remove(placementId);
        if (ad == null) {
            listener.onRewardedVideoAdPlayFailed(new AdError("no ad is ready"), new ATAdInfo(placementId, 0));
            return;
        }
        Log.i(TAG, "show " + placementId);
        main.post(() -> listener.onRewardedVideoAdPlayStart(ad));
        main.postDelayed(() -> {
            listener.onRewardedVideoAdPlayEnd(ad);
            listener.onReward(ad);
            listener.onRewardedVideoAdClosed(ad);
            load(placementId);
        }, 5000);
    }
}
