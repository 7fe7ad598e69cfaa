/*
 * Callback contract for a rewarded video ad: onError reports load failures, onAdError reports
 * playback failures, and the other methods report load success and playback events.
 */
package app.ads2;

import com.anythink.core.api.ATAdInfo;

import sg.bigo.ads.api.AdError;

public interface RewardListener {
    void onAdLoaded(ATAdInfo entity);
    void onError(AdError adError);

    void onAdImpression();
    void onAdClicked();
    void onAdClosed();
    void onAdError(sg.bigo.ads.api.AdError adError);
    void onAdRewarded();
}
