package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import app.activity.GameActivity;
import app.activity.GameApplication;
import com.google.gson.Gson;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import server.GameServer;

/**
 * The host of {@code ./start}: it starts the game-server stand-in, points the app at it, and launches
 * GameActivity under Robolectric through its lifecycle. Then it reads lines from standard input:
 * {@code Class.method arg ...} calls a public static method of {@code app.activity2.JsBridge} or
 * {@code app.activity2.AdLauncher} on the main thread, as the engine's reflection bridge does (an Activity
 * parameter gets the game's Activity; a callback object is the word given); {@code pause}, {@code resume},
 * {@code stop}, {@code start}, {@code back} and {@code wait SECONDS} drive the host. It prints each result
 * and what the engine, ad, billing and analytics stand-ins and the game server receive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameHost {

    private static final Set<String> STAND_INS = Set.of("Cocos", "Laya", "SDKWrapper", "AppLovin", "Bigo",
            "AnyThink", "Adjust", "Billing", "PublishSdk", "Maticoo", "FirebaseAnalytics", "AppEventsLogger");

    private GameServer server;
    private ActivityController<GameActivity> game;
    private boolean resumed = true;
    private boolean stopped;
    private int printed;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void host() throws Exception {
        server = new GameServer().start();
        // the game server's address is a setting; its key is a hidden string, which reads ""
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("", server.url()).commit();
        System.out.println("game server at " + server.url());
        // a device knows when the app was installed; Robolectric's package has no such time
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        run(1);
        System.out.println("GameActivity started; type Class.method arg ..., pause, resume, stop, start, back or wait SECONDS");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (!host(line.split("\\s+"))) {
                    break;
                }
            } catch (Throwable t) {
                System.out.println("! " + (t.getCause() != null ? t.getCause() : t));
                t.printStackTrace();
            }
        }
        server.shutdown();
    }

    private boolean host(String[] words) throws Exception {
        switch (words[0]) {
            case "pause":
                pause();
                break;
            case "resume":
                start();
                if (!resumed) {
                    game.resume();
                    resumed = true;
                }
                break;
            case "stop":
                pause();
                if (!stopped) {
                    game.stop();
                    stopped = true;
                }
                break;
            case "start":
                start();
                break;
            case "back":
                game.get().onBackPressed();
                if (game.get().isFinishing()) {
                    pause();
                    game.stop().destroy();
                    run(0.2);
                    System.out.println("GameActivity finished");
                    return false;
                }
                break;
            case "wait":
                run(Double.parseDouble(words[1]));
                return true;
            default:
                call(words);
        }
        run(0.2);
        return true;
    }

    private void pause() {
        if (resumed) {
            game.pause();
            resumed = false;
        }
    }

    private void start() {
        if (stopped) {
            game.restart();
            stopped = false;
        }
    }

    /** Calls the named static method with the words as its arguments. */
    private void call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        Class<?> type = Class.forName("app.activity2." + words[0].substring(0, dot));
        String name = words[0].substring(dot + 1);
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            long wordsTaken = Arrays.stream(params).filter(p -> p != Activity.class).count();
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || wordsTaken != words.length - 1) {
                continue;
            }
            List<Object> args = new ArrayList<>();
            int next = 1;
            for (Class<?> param : params) {
                args.add(param == Activity.class ? game.get() : value(param, words[next++]));
            }
            Object result = method.invoke(null, args.toArray());
            if (method.getReturnType() != void.class) {
                System.out.println("= " + result);
            }
            return;
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }

    private static Object value(Class<?> type, String word) throws Exception {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == Map.class) {
            return new Gson().fromJson(word, Map.class);
        } else if (type == JSONObject.class) {
            return new JSONObject(word);
        }
        return word;
    }

    /**
     * Runs the main looper for that long, giving the network threads time, and prints what the stand-ins and
     * the game server got.
     */
    private void run(double seconds) throws InterruptedException {
        for (long ms = 0; ms < seconds * 1000; ms += 50) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (Throwable t) {
                System.out.println("! " + t);
                t.printStackTrace();
            }
            Thread.sleep(5);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (STAND_INS.contains(item.tag)) {
                System.out.println("  [" + item.tag + "] " + item.msg);
            }
        }
        for (String message; (message = server.received.poll()) != null; ) {
            System.out.println("  [GameServer] " + message);
        }
    }
}
