// Stand-in for Google Mobile Ads' query info (the bidding signal of a request). generate answers on the
// main looper after a short delay: a query made for that format and request, or a failure when the
// device has no network.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class QueryInfo {

    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                callback.onFailure("Network error");
                return;
            }
            String signal = format + " " + request.getRequestAgent() + " " + UUID.randomUUID();
            callback.onSuccess(new QueryInfo(Base64.encodeToString(signal.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        }, 200);
    }
}
