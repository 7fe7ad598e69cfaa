/*
 * Wraps an Okio sink so that I/O failures are reported through a hook instead of being thrown.
 */
package io.sink;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import java.io.IOException;

// After the first I/O failure, further data is discarded and errors are reported once through onError.
class SafeSink extends ForwardingSink {
    private boolean failed;

    SafeSink(Sink sink) {
        super(sink);
    }

    @Override public void write(Buffer source, long byteCount) throws IOException {
        if (failed) {
            // Consumes the bytes from the caller's buffer even though they are discarded, so the
            // buffer empties just as it would after a real write.
            source.skip(byteCount);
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
        // Once a failure has happened, the delegate is never closed through this wrapper.
        if (failed) return;
        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            onError(e);
        }
    }

    /**
     * Empty by default; subclasses override it to observe the single reported failure.
     */
    protected void onError(IOException e) {
    }
}
