/*
 * Callbacks that follow an AdItem2 through begin, progress, finish or cancel.
 */
package app.callback;

import app.adkit.AdItem2;

public interface ProgressListener {

    void onBegin(AdItem2 item);

    void onProgress(AdItem2 item);

    void onFinish(AdItem2 item);

    void onCancel(AdItem2 item);
}
