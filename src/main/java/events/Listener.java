/*
 * Callback contract: coded progress updates with a message, then a completion signal.
 */
package events;

public interface Listener {
	public void onUpdate(int what, String message);
	public void onComplete();
}
