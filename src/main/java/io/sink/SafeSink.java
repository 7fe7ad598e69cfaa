package io.sink;

import com.miterix.fyber.common.log.okio.Buffer;
import com.miterix.fyber.common.log.okio.ForwardingSink;
import app.activity2.Sink;

import java.io.IOException;

// After the first I/O failure, further data is discarded and errors are reported once through onError.
class SafeSink extends ForwardingSink {
    private boolean failed;

    SafeSink(Sink sink) {
        super(sink);
    }

    @Override public void write(Buffer source, long byteCount) throws IOException {
        if (failed) {
            source.D1(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            failed = true;
            onError(e);
        }
    }

    @Override public void flush() throws IOException {
        if (failed) return;
        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            onError(e);
        }
    }

    @Override public void close() throws IOException {
        if (failed) return;
        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            onError(e);
        }
    }

    protected void onError(IOException e) {
    }
}
