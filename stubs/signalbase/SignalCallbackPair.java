// Stand-in for the Unity SCAR adapter's signal callback: it puts a signal's query, or the error, into
// the result and leaves the dispatch group.
package signalbase;

import com.unity3d.scar.adapter.common.b;

public class SignalCallbackPair<T> implements QueryListener<T> {

    private final b group;
    private final SignalCallback result;

    public SignalCallbackPair(b group, SignalCallback result) {
        this.group = group;
        this.result = result;
    }

    @Override
    public void onSuccess(String signalName, String query, T queryInfo) {
        result.add(signalName, query);
        group.leave();
    }

    @Override
    public void onFailure(String errorMessage) {
        result.setError(errorMessage);
        group.leave();
    }
}
