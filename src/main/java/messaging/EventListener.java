/*
 * A callback interface with one method that receives a ServerMessage.
 */
package messaging;

import protocol.ServerMessage;

public interface EventListener {
    void onEvent(ServerMessage message);
}
