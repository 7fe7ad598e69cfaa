/*
 * A process-wide singleton that maps event ids to subscriber lists. A post calls each subscriber
 * of that id in the order they subscribed, synchronously on the caller's thread. A post to an id
 * nobody has subscribed to does nothing.
 */
package events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: each event id has its subscribers, which get every post of that id.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final Map<Integer, List<EventSubscriber>> subscribers = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void subscribe(EventSubscriber subscriber, int id) {
        List<EventSubscriber> list = subscribers.computeIfAbsent(id, key -> new CopyOnWriteArrayList<>());
        // A subscriber already on the id's list, compared by equals, is not added twice, so it
        // gets each post once.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public void post(int id, Object data) {
        List<EventSubscriber> list = subscribers.get(id);
        if (list != null) {
            for (EventSubscriber subscriber : list) {
                subscriber.handleEvent(id, data);
            }
        }
    }
}
