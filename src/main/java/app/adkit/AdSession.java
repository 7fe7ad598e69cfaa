package app.adkit;

import app.ads6.AdEventListener;

/**
 * The events of a self-shown ad (an {@link app.ads6.TimedAdLoader}), which end closed, finished or skipped.
 */
public interface AdSession extends AdEventListener {

    void onAdClosed();

    void onAdFinished();

    void onAdSkipped();
}
