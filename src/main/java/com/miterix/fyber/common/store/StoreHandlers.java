/*
 * Holds process-wide static state: a callback slot, the store key read by handlePurchase, and a
 * main-thread Handler.
 */
package com.miterix.fyber.common.store;

import android.os.Handler;
import android.os.Looper;

public class StoreHandlers {
    public static StoreCallback storeCallback;
    public static String storeKey = "";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
