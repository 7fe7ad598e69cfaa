package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.q_2;
import com.google.firebase.components.x_2;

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

public class h implements k, HeartBeatInfo {
    private static final ThreadFactory f = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private final Context b;
    private final Set<i> d;
    private final Executor e;
    private final Provider<PlatformInfo> c;
    private final Provider<l> a;

    private h(Context context, String str, Set<i> set, Provider<PlatformInfo> platformInfoProvider) {
        this(() -> new l(context, str), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), f), platformInfoProvider, context);
    }

    @NonNull
    public static q_2<h> c() {
        return q_2.b(h.class, k.class, HeartBeatInfo.class).b(x_2.j(Context.class)).b(x_2.j(com.google.firebase.i.class)).b(x_2.l(i.class)).b(x_2.k(PlatformInfo.class)).f(container -> new h(container.a(Context.class), container.a(com.google.firebase.i.class).r(), container.d(i.class), container.e(PlatformInfo.class))).d();
    }

    private String e() throws Exception {
        synchronized (this) {
            l heartBeatStorage = this.a.get();
            List<m_2> storedHeartBeats = heartBeatStorage.c();
            heartBeatStorage.b();
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < storedHeartBeats.size(); i++) {
                m_2 heartBeat = storedHeartBeats.get(i);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("agent", heartBeat.c());
                jSONObject.put("dates", new JSONArray(heartBeat.b()));
                jSONArray.put(jSONObject);
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("heartbeats", jSONArray);
            jSONObject2.put("version", "2");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // gzipped JSON, written as URL-safe Base64 without padding or line wraps
            try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                 GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream)) {
                gZIPOutputStream.write(jSONObject2.toString().getBytes("UTF-8"));
            }
            return byteArrayOutputStream.toString("UTF-8");
        }
    }

    private Void h() throws Exception {
        synchronized (this) {
            this.a.get().m(System.currentTimeMillis(), this.c.get().getUserAgent());
        }
        return null;
    }

    public Task<Void> k() {
        if (this.d.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (UserManagerCompat.isUserUnlocked(this.b)) {
            return Tasks.call(this.e, () -> h());

        }
        return Tasks.forResult(null);
    }

    @Override
    public Task<String> a() {
        if (UserManagerCompat.isUserUnlocked(this.b)) {
            return Tasks.call(this.e, () -> e());
        }
        return Tasks.forResult("");
    }

    @Override
    @NonNull
    public synchronized HeartBeatInfo.HeartBeat b(@NonNull String str) {
        long currentTimeMillis = System.currentTimeMillis();
        l heartBeatStorage = this.a.get();
        if (!heartBeatStorage.k(currentTimeMillis)) {
            return HeartBeatInfo.HeartBeat.NONE;
        }
        heartBeatStorage.i();
        return HeartBeatInfo.HeartBeat.GLOBAL;
    }

    @VisibleForTesting
    h(Provider<l> storageProvider, Set<i> set, Executor executor2, Provider<PlatformInfo> platformInfoProvider, Context context2) {
        this.a = storageProvider;
        this.d = set;
        this.e = executor2;
        this.c = platformInfoProvider;
        this.b = context2;
    }
}
