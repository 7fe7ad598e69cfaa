package threading;

import android.os.Handler;

/**
 * The main-thread Handler, as {@link com.miterix.fyber.common.log.AppContext} holds it.
 */
public class HandlerProvider {

    public static Handler getHandler() {
        return com.miterix.fyber.common.log.AppContext.getMainHandler();
    }
}
