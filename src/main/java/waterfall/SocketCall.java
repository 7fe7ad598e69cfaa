package waterfall;

import androidx.annotation.Nullable;

import com.miterix.fyber.common.log.okhttp3.b0_2;
import com.miterix.fyber.common.log.okhttp3.f;
import com.miterix.fyber.common.log.okhttp3.i;
import com.miterix.fyber.common.log.okhttp3.t_2;
import com.miterix.fyber.common.log.okhttp3.y_2;
import com.miterix.fyber.common.log.okio.ByteString;

import app.AppContext;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SocketCall extends b0_2 implements f {

    private int state;
    private final List<b0_2> listeners = new LinkedList<>();
    private final f delegate;
    private final String url;

    public SocketCall(String url, b0_2 l) {
        this.url = url;
        state = State.CREATED;
        addListener(l);
        t_2 client = new t_2()
                .t()
                .a(60, TimeUnit.SECONDS)
                .k(15, TimeUnit.SECONDS)
                .h(true)
                .D()
                ;
        i request = new i.a()
                .c(url)
                .r();
        delegate = client.b(request, this);
    }

    public String getUrl() {
        return url;
    }

    public interface State {

        int CREATED = 0b00110000;
        int OPEN = 0b01000000;
        int CLOSING = 0b01010000;
        int FAILED = 0b01100000;
    }

    public int getState() {
        return state;
    }

    public void clearListeners() {
        try {
            listeners.clear();
        } catch (Exception ignored) {}
    }

    public void cancelCall() {
        try {
            clearListeners();
            if (delegate != null)
                delegate.cancel();
        } catch (Exception ignored) {}
    }

    public void addListener(final b0_2 listener) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener))
                    return;
                listeners.add(listener);
            }
        });
    }

    @Override
    public i a0() {
        return null;
    }

    @Override
    public void cancel() {
        try {
            clearListeners();
            if (delegate != null)
                delegate.cancel();
        } catch (Exception ignored) {}
    }

    @Override
    public long E() {
        return 0;
    }

    @Override
    public boolean G(final ByteString bytes) {
        return delegate.G(bytes);
    }

    @Override
    public void d(final f webSocket, final y_2 response) {
        state = State.OPEN;
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (b0_2 l : listeners)
                    l.d(SocketCall.this, response);
            }
        });
    }

    @Override
    public boolean d0(final String text) {
        return delegate.d0(text);
    }

    @Override
    public void e(final f webSocket, final ByteString bytes) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (b0_2 l : listeners)
                    l.e(SocketCall.this, bytes);
            }
        });
    }

    @Override
    public void b(final f webSocket, final int code, final String reason) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (b0_2 l : listeners)
                    l.b(SocketCall.this, code, reason);
            }
        });
    }

    @Override
    public void g(final f webSocket, final Throwable t, @Nullable final y_2 response) {
        state = State.FAILED;
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (b0_2 l : listeners)
                    l.g(SocketCall.this, t, response);
            }
        });

    }

    @Override
    public void f(final f webSocket, final String text) {
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (b0_2 l : listeners)
                    l.f(SocketCall.this, text);
            }
        });
    }

    @Override
    public void c(final f webSocket, final int code, final String reason) {
        state = State.CLOSING;
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (b0_2 l : listeners)
                    l.c(SocketCall.this, code, reason);
            }
        });
    }

    @Override
    public boolean a(int code, String reason) {
        return delegate.a(code, reason);
    }

}
