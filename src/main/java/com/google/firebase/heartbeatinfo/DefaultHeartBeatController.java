/*
 * Records which user agents used the app on which days and hands them out once as a compressed
 * request header. registerHeartBeat stores a heartbeat and getHeartBeatsHeader drains the stored
 * ones. Both run on a background executor and only while the device user is unlocked. The storage
 * is reached through a provider and shared by these paths, which lock on this controller so a
 * store cannot interleave with a read-and-delete.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import platform.PlatformInfo;
import provider.Provider;

public class DefaultHeartBeatController implements HeartBeatController, HeartBeatInfo {
    private static final ThreadFactory THREAD_FACTORY = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private final Context applicationContext;
    private final Set<HeartBeatConsumer> consumers;
    private final Executor backgroundExecutor;
    private final Provider<PlatformInfo> userAgentProvider;
    private final Provider<HeartBeatInfoStorage> storageProvider;

    private DefaultHeartBeatController(Context context, String persistenceKey, Set<HeartBeatConsumer> consumers, Provider<PlatformInfo> platformInfoProvider) {
        // Zero core threads and at most one: tasks run one at a time, and the single thread exits
        // after 30 seconds idle.
        this(() -> new HeartBeatInfoStorage(context, persistenceKey), consumers, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), THREAD_FACTORY), platformInfoProvider, context);
    }

    @NonNull
    public static Component<DefaultHeartBeatController> component() {
        // Registered under its own class and both interfaces. The factory takes the persistence
        // key from FirebaseApp, so each app instance gets separate heartbeat storage.
        return Component.builder(DefaultHeartBeatController.class, HeartBeatController.class, HeartBeatInfo.class).add(Dependency.required(Context.class)).add(Dependency.required(FirebaseApp.class)).add(Dependency.setOf(HeartBeatConsumer.class)).add(Dependency.requiredProvider(PlatformInfo.class)).factory(container -> new DefaultHeartBeatController(container.get(Context.class), container.get(FirebaseApp.class).getPersistenceKey(), container.setOf(HeartBeatConsumer.class), container.getProvider(PlatformInfo.class))).build();
    }

    private String readHeartBeatsHeader() throws Exception {
        synchronized (this) {
            HeartBeatInfoStorage heartBeatStorage = this.storageProvider.get();
            List<HeartBeatResult> storedHeartBeats = heartBeatStorage.getAllHeartBeats();
            // Deleted right after reading, so each stored heartbeat goes into one header only; if
            // building the header then throws, those heartbeats are not sent.
            heartBeatStorage.deleteAllHeartBeats();
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < storedHeartBeats.size(); i++) {
                HeartBeatResult heartBeat = storedHeartBeats.get(i);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("agent", heartBeat.getUserAgent());
                jSONObject.put("dates", new JSONArray(heartBeat.getUsedDates()));
                jSONArray.put(jSONObject);
            }
            JSONObject jSONObject2 = new JSONObject();
            // Produces, for example, {"heartbeats":[{"agent":"a","dates":["d1"]}],"version":"2"}
            // before compression.
            jSONObject2.put("heartbeats", jSONArray);
            jSONObject2.put("version", "2");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // gzipped JSON, written as URL-safe Base64 without padding or line wraps
            try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                 GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream)) {
                gZIPOutputStream.write(jSONObject2.toString().getBytes("UTF-8"));
            }
            // The stream is Base64 text, so reading its bytes as UTF-8 gives the header string.
            return byteArrayOutputStream.toString("UTF-8");
        }
    }

    private Void storeHeartBeat() throws Exception {
        synchronized (this) {
            this.storageProvider.get().storeHeartBeat(System.currentTimeMillis(), this.userAgentProvider.get().getUserAgent());
        }
        return null;
    }

    public Task<Void> registerHeartBeat() {
        // With no consumer registered, nothing will read the heartbeats, so none are stored.
        if (this.consumers.size() <= 0) {
            return Tasks.forResult(null);
        }
        // While the user is locked, no heartbeat is stored and a completed task is returned
        // instead.
        if (UserManagerCompat.isUserUnlocked(this.applicationContext)) {
            return Tasks.call(this.backgroundExecutor, () -> storeHeartBeat());

        }
        return Tasks.forResult(null);
    }

    @Override
    public Task<String> getHeartBeatsHeader() {
        if (UserManagerCompat.isUserUnlocked(this.applicationContext)) {
            return Tasks.call(this.backgroundExecutor, () -> readHeartBeatsHeader());
        }
        // A locked user gets an empty header and the stored heartbeats are left in place.
        return Tasks.forResult("");
    }

    @Override
    @NonNull
    public synchronized HeartBeatInfo.HeartBeat getHeartBeatCode(@NonNull String heartBeatTag) {
        long currentTimeMillis = System.currentTimeMillis();
        HeartBeatInfoStorage heartBeatStorage = this.storageProvider.get();
        // The storage decides whether a global heartbeat is due at this time; if not, NONE is
        // returned and nothing is cleaned.
        if (!heartBeatStorage.shouldSendGlobalHeartBeat(currentTimeMillis)) {
            return HeartBeatInfo.HeartBeat.NONE;
        }
        // Cleaned only when GLOBAL is about to be reported.
        heartBeatStorage.postHeartBeatCleanUp();
        return HeartBeatInfo.HeartBeat.GLOBAL;
    }

    @VisibleForTesting
    DefaultHeartBeatController(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> consumers, Executor executor, Provider<PlatformInfo> platformInfoProvider, Context context) {
        this.storageProvider = storageProvider;
        this.consumers = consumers;
        this.backgroundExecutor = executor;
        this.userAgentProvider = platformInfoProvider;
        this.applicationContext = context;
    }
}
