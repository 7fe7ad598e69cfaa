// Stand-in for AppLovin MAX's app-open ad (see FullscreenAd).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, context, MaxAdFormat.APP_OPEN, 0.005);
    }
}
