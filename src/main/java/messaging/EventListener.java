package messaging;

import protocol.Message2;

public interface EventListener {
    void onEvent(Message2 message);
}
