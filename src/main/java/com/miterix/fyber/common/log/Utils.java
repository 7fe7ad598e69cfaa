/*
 * Every helper except isDebuggable takes the Context it works on.
 */
package com.miterix.fyber.common.log;

import android.content.Context;

import com.miterix.fyber.common.adjust.AdjustUtils;

/**
 * Small helpers: debug build, dp to px, and long values kept in the app's preferences.
 */
public class Utils {

    public static boolean isDebuggable() {
        return AdjustUtils.isDebuggable(AppContext.getContext());
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel, e.g. 10 dp at density 2.625 is 26.25, giving 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        // Both getLong and putLong use the private file named "values", so a value put here is
        // read back here.
        return context.getSharedPreferences("values", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        // apply changes the in-memory value at once and writes to disk in the background.
        context.getSharedPreferences("values", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
