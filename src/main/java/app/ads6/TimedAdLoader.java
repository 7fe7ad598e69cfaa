/*
 * Abstract AdItem2 loader with a price, a TimedAdListener, an AdSession, and full-size layout
 * params for views that subclasses create. The constructor builds timeoutTask, which reports code
 * -1 and the placement to the listener if one is set. It also stores the placement as unitId,
 * which getPlacement returns in place of the superclass value. Subclasses implement load.
 */
package app.ads6;

import android.content.Context;
import android.view.ViewGroup;

import app.adkit.AdItem2;
import app.adkit.AdSession;
import app.codec.StringDecoder;

public abstract class TimedAdLoader extends AdItem2 {

    public abstract void load();

    protected Runnable timeoutTask;
    protected final long timeoutMillis = 25000;

    public TimedAdLoader(Context context, String placement, double price) {
        super(context, placement);
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // getPlacement here resolves to this class's override, so the message carries
                // unitId; the listener is read when the task runs, not at construction.
                if (getListener() != null) {
                    getListener().onError(
                            -1,
                            StringDecoder.decode(new byte[] {}, "") + getPlacement() + StringDecoder.decode(new byte[] {}, "")
                    );
                }
            }
        };
        setPrice(price);
        // The empty-string initializer of unitId runs before the constructor body, so this
        // placement is the value kept.
        unitId = placement;
    }

    private AdSession session;
    private TimedAdListener listener;
    protected ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );

    public AdSession getSession() {
        return session;
    }

    public TimedAdListener getListener() {
        return listener;
    }

    @Override
    public String getPlacement() {
        // Returns unitId, which starts as the constructor's placement and has no setter here.
        return unitId;
    }

    public void setListener(TimedAdListener listener) {
        this.listener = listener;
    }

    protected String unitId = "";

    public void setSession(AdSession session) {
        this.session = session;
    }
}
