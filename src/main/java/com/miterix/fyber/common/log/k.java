package com.miterix.fyber.common.log;

import android.content.Context;
import android.os.Handler;

/**
 * Short names for {@link AppContext}.
 */
public class k {

    public static Handler a() {
        return AppContext.getMainHandler();
    }

    public static Context b() {
        return AppContext.getContext();
    }
}
