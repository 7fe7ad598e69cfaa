package tracking;

/**
 * The banner slots' events (see {@link admanager.AdManager}).
 */
public interface EventCallback {

    void onEvent(String message);
}
