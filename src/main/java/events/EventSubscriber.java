/*
 * Called by EventBus.post with the posted id and data, once for each id it subscribed to.
 */
package events;

public interface EventSubscriber {
    void handleEvent(int id, Object data);
}
