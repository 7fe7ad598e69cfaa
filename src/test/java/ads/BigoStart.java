package ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import com.miterix.fyber.common.log.AppContext;
import events.Dispatcher;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

/** What the Bigo tests share: the app's Context, the SDK's start, the main looper and what Bigo was asked. */
public class BigoStart {

    /**
     * The app's Context. The Bigo loaders look the connectivity service up by a hidden name, which reads "":
     * this Context answers that name with it, as the tests feed "" wherever the code reads a hidden name.
     */
    public static Context context() {
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.CONNECTIVITY_SERVICE : name);
            }
        };
        AppContext.setContext(context);
        return context;
    }

    /** The SDK starts for the app id and the waiting loaders hear of it, as BigoAdManager.init does. */
    public static void startSdk(String appId) {
        BigoAdSdk.initialize(RuntimeEnvironment.getApplication(), new AdConfig.Builder().setAppId(appId).build(),
                () -> Dispatcher.getInstance().finish(appId));
    }

    public static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    public static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
