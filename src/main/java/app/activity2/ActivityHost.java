/*
 * Routes an Android activity's lifecycle, permission and activity-result callbacks to app-wide
 * singletons, and keeps one shared instance of itself. attach records the activity, marks the host
 * ready, starts the session and hands the error sink to PreloadManager before SdkBridge is
 * initialized. onResume and onPause keep AppContext.foreground in step and resume or pause the
 * SDKs. Once a resume has set AppContext.resumed, a later attach calls PurchaseManager.reapply.
 * The overlay is attached to the content view only on the first resume.
 */
package app.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.core.PurchaseManager;
import app.device.OverlayManager;
import app.launcher.SdkFacade;
import app.results.ResultRouter;
import app.strings.AppContext;
import mediation.SdkBridge;

public class ActivityHost {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same activity, ready and initialized state.
     */
    private static ActivityHost INSTANCE = new ActivityHost();

    public Activity activity = null;
    public boolean ready = false;
    /**
     * Guards the one-time overlay in onResume; it is set even when showing the overlay throws, so
     * a failed overlay is not retried on later resumes.
     */
    private boolean initialized = false;

    public String title = "";
    public boolean enabled = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private ActivityHost() {
    }

    public static ActivityHost getInstance() {
        return INSTANCE;
    }

    public void onStart( Activity activity) {
        SdkFacade.getInstance().startBilling(activity);
    }

    public void onStop( Activity activity) {}

    public void onDestroy( Activity activity) {}

    public void onResume( Activity activity) {
        SdkFacade.getInstance().reportActivityPause();
        AppContext.foreground = true;
        AppContext.resumed = true;
        if(!initialized) {
            try {
                // The overlay goes into android.R.id.content, the frame holding the activity's
                // layout; the cast assumes that view is a ViewGroup, and any failure there,
                // including a ClassCastException, is caught and printed.
                View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                OverlayManager.getInstance().showOverlay(activity, (ViewGroup) contentView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initialized = true;
        }

        SdkFacade.getInstance().resumeSdks(activity);
    }

    public void onPause( Activity activity) {
        AppContext.foreground = false;
        SdkFacade.getInstance().pauseSdks(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultRouter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void attach( Activity activity, Sink errorLogger,  ViewGroup container) {
        SdkFacade.getInstance().reportAppPause();

        AppContext.init(activity);
        SdkFacade.getInstance().beginSession(activity);
        PreloadManager.getInstance().setSink(errorLogger);

        // activity and ready are set only after session setup and sink wiring, and just before
        // SdkBridge.initialize.
        this.activity = activity;
        this.ready = true;
        SdkBridge.getInstance().initialize(activity, container);

        // onPause clears only foreground and never resumed, so if the activity was resumed at any
        // point before attach, purchases are reapplied here.
        if(AppContext.resumed) {
            PurchaseManager.getInstance().reapply();
        }
    }

    public void onCreate( Activity activity, Bundle savedInstanceState) {
        SdkFacade.getInstance().onActivityCreated(activity, savedInstanceState);
        SdkFacade.getInstance().reportAppEnd();
    }

    public interface ResultListener {
        void onResult(String tag, String data);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ResultRouter.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
