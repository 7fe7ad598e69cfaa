// Stand-in for the Unity SCAR adapter's signals result: the query of each signal by name, and the last error.
package signalbase;

import java.util.HashMap;
import java.util.Map;

public class SignalCallback {

    private final Map<String, String> signals = new HashMap<>();
    private String error;

    public Map<String, String> getSignals() {
        return signals;
    }

    public String getError() {
        return error;
    }

    void add(String name, String query) {
        signals.put(name, query);
    }

    void setError(String error) {
        this.error = error;
    }
}
