package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.device.AppUtils;
import app.device.EventTracker;
import app.strings.AppContext;
import app.text.StringDecoder;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.miterix.fyber.common.log.EventLog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton tracker for capturing Android Install Referrer data from Google Play.
 *
 * <p>Connects to the Install Referrer service, reads the referrer, reports its query
 * parameters, logs and stores it and notifies the listener.
 *
 * <p>After a disconnect it reconnects at once as long as no referrer was handled and fewer
 * than 100 attempts were made; otherwise it retries every 3 minutes until 120 attempts.
 *
 * <p>Example usage:
 * <pre>
 * // Start referrer tracking
 * InstallReferrerTracker.getInstance().startConnection(context);
 *
 * // Set listener to be notified when referrer is received
 * InstallReferrerTracker.getInstance().setListener(new ReferrerListener() {
 *     {@literal @}Override
 *     public void onReferrerReceived(String referrer) {
 *         // Handle referrer data
 *     }
 * });
 *
 * // Load the stored referrer data
 * String referrer = InstallReferrerTracker.getInstance().loadStoredReferrer();
 * </pre>
 *
 * @see ReferrerListener
 */
public class InstallReferrerTracker {

    public static final String DEFAULT_TEXT = StringDecoder.decode(new byte[]{}, "");

    // set once a referrer has been handled
    static boolean referrerHandled;
    // 재시도 카운트
    static int retryCount = 0;

    InstallReferrerClient referrerClient;

    private ReferrerListener listener;

    static final Handler handler = new Handler();

    Runnable retryTask = null;

    static int getRetryCount() {
        return retryCount;
    }

    private void trackReferrer(Context context, String referer) {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[] { },
                "") + context.getPackageName() + StringDecoder.decode(new byte[] { }, "") + referer);

        // 필요한 파라미터
        List<String> params = Arrays.asList(StringDecoder.decode(new byte[] { }, ""),
                StringDecoder.decode(new byte[] { }, ""), StringDecoder.decode(new byte[] { }, ""), StringDecoder.decode(new byte[] { }, ""), StringDecoder.decode(new byte[] { }, ""));
        Map<String, String> foundParams = new LinkedHashMap<>();

        for (String param : params) {
            collectParam(uri, param, foundParams);
        }

        EventTracker.trackEventWithParams(context, StringDecoder.decode(new byte[] { }, ""), foundParams);
    }

    public static InstallReferrerTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    final void handleReferrer(Context context, String referrer) {
        try {
            trackReferrer(context, referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        logReferrer(referrer);
        AppUtils.putEncryptedString(context,
                StringDecoder.decode(new byte[] { },
                        ""), referrer);

        if (listener != null) {
            listener.onReferrerReceived(referrer);
        }
    }

    private void collectParam(Uri uri, String name, Map<String, String> resultParams
    ) {
        String val = uri.getQueryParameter(name);
        if (!TextUtils.isEmpty(val)) {
            resultParams.put(name, val);
        }
    }

    private void logReferrer(String mReferrerString) {
        try {
            EventLog.logNamedString(StringDecoder.decode(new byte[] { },
                    ""), mReferrerString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logStoredReferrer() {
        String referrer = loadStoredReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            logReferrer(referrer);
        }
    }

    /**
     * Retrieves the previously stored referrer data.
     *
     * @return The referrer string, or an empty string if no referrer has been stored
     */
    public String loadStoredReferrer() {
        return AppUtils.getStringPref(AppContext.getContext(),
                StringDecoder.decode(new byte[] { },
                        ""), "");
    }

    public void startConnection(Context context) {
        if (context.isRestricted()) return;


        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new ConnectionListener(InstallReferrerTracker.this, context));
    }

    private InstallReferrerTracker() {
    }

    public void setListener(ReferrerListener listener) {
        this.listener = listener;
    }

    private static class InstanceHolder {
        // 이 구문이 실행되는 시점은 getInstance()를 부르는 시점이다.
        // 클래스 로더가 InstanceHolder을 로딩하는 시점에는 이미 INSTANCE가 생성되어 있을 것이다.
        // JVM에서 클래스 로딩 시점에 보장한다.
        // 그러므로 getInstance()에서 동기화 없이 안심하고 리턴해도 좋다.
        private static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();
    }

    /**
     * Listens for when the service is connected so the install referrer can be read.
     */
    static class ConnectionListener implements InstallReferrerStateListener {

        final InstallReferrerTracker tracker;
        final Context context;

        ConnectionListener(InstallReferrerTracker tracker, Context context) {
            this.tracker = tracker;
            this.context = context;
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            if (tracker.referrerClient != null) {
                tracker.referrerClient.endConnection();
            }
            if (!InstallReferrerTracker.referrerHandled && InstallReferrerTracker.getRetryCount() < 100) {
                retryCount = retryCount + 1;
                tracker.startConnection(context.getApplicationContext());
            } else {
                retryCount = retryCount + 1;
                if (InstallReferrerTracker.getRetryCount() < 100 + 20) {
                    if (tracker.retryTask == null) {
                        tracker.retryTask = new RetryTask(this);
                    }
                    handler.postDelayed(tracker.retryTask, 3 * 60 * 1000);
                } else if (tracker.retryTask != null) {
                    handler.removeCallbacks(tracker.retryTask);
                    tracker.retryTask = null;
                }
            }
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    try {
                        ReferrerDetails response = tracker.referrerClient.getInstallReferrer();
                        long installTime = response.getInstallBeginTimestampSeconds();
                        long clickTime = response.getReferrerClickTimestampSeconds();
                        if (installTime > 0 || clickTime > 0) {
                            String referrer = response.getInstallReferrer();
                            if (!TextUtils.isEmpty(referrer)) {
                                tracker.handleReferrer(context.getApplicationContext(), referrer);
                                referrerHandled = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    // API not available in the current Play Store app.
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    // Connection couldn't be established.
                    break;
            }

            if (tracker.referrerClient != null) {
                tracker.referrerClient.endConnection();
            }
        }

        static class RetryTask implements Runnable {

            final ConnectionListener connectionListener;

            RetryTask(ConnectionListener connectionListener) {
                this.connectionListener = connectionListener;
            }

            @Override
            public void run() {
                connectionListener.tracker.startConnection(connectionListener.context.getApplicationContext());
            }
        }
    }
}
