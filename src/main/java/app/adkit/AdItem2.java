package app.adkit;

import android.content.Context;

/**
 * An ad unit that shows itself, in the Activity the app is in; its events go to an {@link EventListener}.
 */
public abstract class AdItem2 extends AdBase {

    private EventListener eventListener;
    private int diamonds;

    public AdItem2(Context context, String placement) {
        super(context, placement);
    }

    public abstract void show();

    /** Lets the unit's ad go. */
    public abstract void destroy();

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** The diamonds a watched ad of this unit is worth. */
    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }
}
