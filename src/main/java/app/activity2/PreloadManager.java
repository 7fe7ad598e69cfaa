package app.activity2;

/**
 * Hands the engine's JS sink to {@link Config}, and once the game is set up has Config pass on what the
 * sink could not take before.
 */
public class PreloadManager {

    private static final PreloadManager instance = new PreloadManager();

    public static PreloadManager getInstance() {
        return instance;
    }

    public void setSink(Sink sink) {
        Config.getInstance().setDelegate(sink);
    }

    public void preload() {
        Config.getInstance().applyPending();
    }
}
