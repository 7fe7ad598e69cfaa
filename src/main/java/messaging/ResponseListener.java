/*
 * A callback that handleHandshake calls with the client and the parsed handshake response after a
 * successful handshake, but not after close.
 */
package messaging;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(MessageClient messageClient, JSONObject response);
}
