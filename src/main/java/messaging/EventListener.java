package messaging;

import app.message.EventMessage;

public interface EventListener {
    void onEvent(EventMessage message);
}
