/*
 * Shows at most one modal alert at a time on the activity held by ActivityHost, with an action
 * button and a neutral button. The action button sends the user to an app store page or a URL
 * through handleClick. The neutral button and cancelling the alert both end the process when
 * exitOnClose is set. The singleton keeps the last dialog it built, so no second alert opens while
 * one is showing. It also keeps a dismissed flag that, once set, makes every later showAlert
 * return at once.
 */
package app.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import app.activity2.ActivityHost;
import app.codec.StringDecoder;
import app.device.AppInfo;
import app.device.AppUtils;
import app.strings.AppContext;

public class AlertManager {
    private static final AlertManager instance = new AlertManager();
    /**
     * The last alert built by each branch of showAlert, kept only so isShowing can be checked
     * before another is built.
     */
    private Dialog dialog = null;
    private AppCompatDialog appCompatDialog = null;
    /**
     * Set only when the alert is cancelled while exitOnClose is false, and never reset, so it
     * silences this manager for the rest of the process.
     */
    private boolean dismissed = false;

    private AlertManager() {
    }

    public static AlertManager getInstance() {
        return instance;
    }

    /**
     * The target is chosen in this order: a non-empty packageName opens that store page, otherwise
     * a non-empty url is started as an Intent, otherwise the store page for this app's own id is
     * opened. Any exception, such as no activity able to handle the Intent, is printed and
     * swallowed, so a click never throws.
     */
    private void handleClick(Activity activity, String packageName, String url) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                AppUtils.openAppStore(activity, packageName, SdkFacade.getInstance().getSessionId());
            } else if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url));
                activity.startActivity(intent);
            } else {
                AppUtils.openAppStore(activity, AppInfo.getAppId(AppContext.getContext()), SdkFacade.getInstance().getSessionId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlert(String message, boolean exitOnClose, String packageName, String url) {
        // Guards run in order: a disabled host, an earlier cancel, and then a null or destroyed
        // activity each return without showing anything. An empty or null message is swapped for a
        // default text first.
        if (!ActivityHost.getInstance().enabled) {
            return;
        }
        if (dismissed) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = StringDecoder.decode(new byte[]{}, "");
        }
        Activity activity = ActivityHost.getInstance().getActivity();
        if (null == activity || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof Activity) {
            // If either stored dialog is still showing, the call is dropped, not queued.
            if (null != dialog && dialog.isShowing()) {
                return;
            }
            if (null != appCompatDialog && appCompatDialog.isShowing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            // An AlertDialog closes itself when a button is tapped, and that does not fire the
            // cancel listener. Tapping here leaves dismissed false, so a later call can show the
            // alert again.
            builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleClick(activity, packageName, url);
                }
            });
            builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (exitOnClose) {
                        System.exit(0);
                    }
                }
            });
            // Fires on the back key or an outside touch, not on button taps. With exitOnClose
            // false, this is the only path that sets dismissed.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exitOnClose) {
                        System.exit(0);
                    } else {
                        dismissed = true;
                    }
                }
            });
            dialog = builder.create();
            dialog.show();
        } else {
            // Builds the same buttons and listeners with the AppCompat builder and stores the
            // result in appCompatDialog, so the isShowing guards above cover it too.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleClick(activity, packageName, url);
                }
            });
            builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (exitOnClose) {
                        System.exit(0);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (exitOnClose) {
                        System.exit(0);
                    } else {
                        dismissed = true;
                    }
                }
            });
            appCompatDialog = builder.create();
            appCompatDialog.show();
        }
    }
}
