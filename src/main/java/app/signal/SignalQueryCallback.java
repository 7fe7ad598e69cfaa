/*
 * Adapts a QueryInfo generation result to a QueryListener and attaches the signal name given at
 * construction, so the receiver can tell which signal the query string belongs to.
 */
package app.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signalbase.QueryListener;

public class SignalQueryCallback extends QueryInfoGenerationCallback {
    private String signalName;
    private QueryListener listener;

    public SignalQueryCallback(String signalName, QueryListener listener) {
        this.signalName = signalName;
        this.listener = listener;
    }

    @Override
    public void onFailure(String errorMessage) {
        listener.onFailure(errorMessage);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Passes both the query string and the whole QueryInfo. A null listener makes either
        // callback throw.
        listener.onSuccess(signalName, queryInfo.getQuery(), queryInfo);
    }
}
