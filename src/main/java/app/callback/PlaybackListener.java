/*
 * Callbacks for the start, stop and error of an AdItem, plus a visibility flag.
 */
package app.callback;

import app.adkit.AdItem;

public interface PlaybackListener {
    void onStart(AdItem item);

    void onStop(AdItem item);

    void onError(AdItem item);

    void onVisibilityChanged(boolean active);
}
