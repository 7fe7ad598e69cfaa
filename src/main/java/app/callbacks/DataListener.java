/*
 * Callback interface receiving a single String through its onData method.
 */
package app.callbacks;

public interface DataListener {
    void onData(String data);
}
