/*
 * Produces a Google Mobile Ads query signal for an interstitial or rewarded request and delivers
 * it, with its name, to an adapter listener and a SignalCallback. requestSignal picks a default
 * name from the format flag and defers to requestSignalWithName. That method builds the request
 * from the AdRequestFactory, pairs both receivers into one QueryListener, and lets
 * SignalQueryCallback deliver the result asynchronously.
 */
package app.signal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import ads2.AdRequestFactory;
import signalbase.BaseSignalProvider;
import signalbase.QueryListener;
import signalbase.SignalCallback;
import signalbase.SignalCallbackPair;
import signalbase.SignalProvider;

public class BiddingSignalProvider extends BaseSignalProvider implements SignalProvider {
    private final String DEFAULT_INTERSTITIAL_SIGNAL_NAME = "gmaScarBiddingInterstitialSignal";
    private final String DEFAULT_REWARDED_SIGNAL_NAME = "gmaScarBiddingRewardedSignal";

    private AdRequestFactory signalConfig;
    public  BiddingSignalProvider(AdRequestFactory signalConfig) {
        this.signalConfig = signalConfig;
    }

    @Override
    public void requestSignal(Context context, boolean isForInterstitialAd, com.unity3d.scar.adapter.common.b adapterListener, SignalCallback callback) {
        // True selects the interstitial name and false the rewarded one, and requestSignalWithName
        // pairs each with the matching AdFormat.
        String signalName = isForInterstitialAd ? DEFAULT_INTERSTITIAL_SIGNAL_NAME : DEFAULT_REWARDED_SIGNAL_NAME;
        requestSignalWithName(context, signalName, isForInterstitialAd, adapterListener, callback);
    }

    @Override
    public void requestSignalWithName(Context context, String signalName, boolean isForInterstitialAd, com.unity3d.scar.adapter.common.b adapterListener, SignalCallback callback) {
        AdRequest adRequest = this.signalConfig.buildRequest();
        AdFormat format = isForInterstitialAd ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;
        QueryListener listener = new SignalCallbackPair<>(adapterListener, callback);
        // generate returns at once, and the result arrives later through SignalQueryCallback. That
        // callback carries signalName because QueryInfo does not hold it.
        QueryInfo.generate(context, format, adRequest, new SignalQueryCallback(signalName, listener));
    }
}
