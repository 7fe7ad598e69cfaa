/*
 * Checks ThrowableSnapshot built with a ChainedTrimmer limit of 4 over a DedupTrimmer. The message
 * and class name are copied and the cause is snapshotted too, and each stack trace is trimmed by
 * the same chain.
 */
package app.stacktrace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThrowableSnapshotTest {

    private static StackTraceElement frame(String method) {
        return new StackTraceElement("Game", method, "Game.java", 1);
    }

    private static StackTraceElement[] frames(String... methods) {
        StackTraceElement[] result = new StackTraceElement[methods.length];
        for (int i = 0; i < methods.length; i++) {
            result[i] = frame(methods[i]);
        }
        return result;
    }

    @Test
    public void repeatsAreRemovedThenTheMiddleIsCut() {
        Throwable recursion = new IllegalStateException("deep");
        // The repeated b, c run collapses to one copy, leaving a, b, c, d, which already fits the
        // limit of 4.
        recursion.setStackTrace(frames("a", "b", "c", "b", "c", "b", "c", "d"));
        Throwable flat = new RuntimeException("wrapped", recursion);
        // Seven distinct frames have no repeats, so the cut keeps the first two and last two: 1,
        // 2, 6, 7.
        flat.setStackTrace(frames("1", "2", "3", "4", "5", "6", "7"));

        ThrowableSnapshot snapshot = new ThrowableSnapshot(flat, new ChainedTrimmer(4, new DedupTrimmer()));

        assertEquals("wrapped", snapshot.message);
        assertEquals(RuntimeException.class.getName(), snapshot.className);
        assertArrayEquals(frames("1", "2", "6", "7"), snapshot.stackTrace);
        assertEquals("deep", snapshot.cause.message);
        assertArrayEquals(frames("a", "b", "c", "d"), snapshot.cause.stackTrace);
    }
}
