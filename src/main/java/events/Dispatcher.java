/*
 * Routes progress updates and completion signals to listeners grouped by session id, through one
 * shared instance. Callers register listeners under a session, publish updates to them, and finish
 * the session, which tells each listener it is complete and then empties that session's list.
 */
package events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dispatcher {
	private static Dispatcher instance;
	private Map<String, List<Listener>> listeners = new HashMap<String, List<Listener>>();

	private Dispatcher() {}

	/**
	 * Builds the instance lazily; the second null check inside the lock stops two threads from
	 * each creating one.
	 */
	public static Dispatcher getInstance() {
		if (null == instance) {
			synchronized(Dispatcher.class) {
				if (null == instance) {
					instance = new Dispatcher();
				}
			}
		}
		return instance;
	}
	
	public void finish(String sessionId) {
		List<Listener> listeners = this.listeners.get(sessionId);
		if (listeners != null && listeners.size() > 0) {
			for (Listener l: listeners) {
				l.onComplete();
			}
			// Runs only after every listener has received onComplete, so a finished session keeps
			// an empty list and later publishes reach no one.
			clear(sessionId);
		}
	}
	
	public void unregister(String sessionId, Listener listener) {
		List<Listener> listeners = this.listeners.get(sessionId);
		if (listeners != null) {
			listeners.remove(listener);
		}
		this.listeners.put(sessionId, listeners);
	}
	
	public void clear(String sessionId) {
		List<Listener> listeners = this.listeners.get(sessionId);
		if (listeners != null) {
			listeners.clear();
		}
		this.listeners.put(sessionId, listeners);
	}
	
	public void publish(String sessionId, int what, String message) {
		List<Listener> listeners = this.listeners.get(sessionId);
		if (listeners != null && listeners.size() > 0) {
			for (Listener l: listeners) {
				l.onUpdate(what, message);
			}
		}
	}
	
	public void register(String sessionId, Listener listener) {
		List<Listener> listeners = this.listeners.get(sessionId);
		if (listeners == null) {
			listeners = new ArrayList<Listener>();
		}
		listeners.add(listener);
		this.listeners.put(sessionId, listeners);
	}

}
