/*
 * Abstract AdItem loader that carries a price and a NativeLoadListener. The constructor prepares
 * timeoutTask, which when run reports error code -1, with a message that contains the placement,
 * to the listener. timeoutMillis of 25000 is available to subclasses along with the task.
 * Subclasses implement load.
 */
package app.ads6;

import android.content.Context;

import app.adkit.AdItem;
import app.codec.StringDecoder;

public abstract class NativeAdLoader extends AdItem {

    public NativeAdLoader(Context context, String placement, double price) {
        super(context, placement);
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, so one set after construction still
                // gets the error. With none set, the timeout does nothing.
                if (getListener() != null) {
                    getListener().onError(
                            -1,
                            StringDecoder.decode(new byte[] {}, "") + getPlacement() + StringDecoder.decode(new byte[] {}, "")
                    );
                }
            }
        };
        setPrice(price);
    }

    protected Runnable timeoutTask;
    protected final long timeoutMillis = 25000;
    public abstract void load();

    private NativeLoadListener listener;

    public NativeLoadListener getListener() {
        return listener;
    }

    public void setListener(NativeLoadListener listener) {
        this.listener = listener;
    }
}
