package updates;

/**
 * The first ad list's updates (see {@link admanager.AdManager}).
 */
public interface UpdateCallback {

    void onUpdate(String unit);
}
