/*
 * Callbacks that report attach, detach, update and removal of an AdInfo.
 */
package app.callback;

import app.adkit.AdInfo;

public interface TaskCallback {

    void onAttach(AdInfo info);

    void onDetach(AdInfo info);

    void onUpdate(AdInfo info);

    void onRemove(AdInfo info);

}
