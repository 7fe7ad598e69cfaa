package app.stacktrace;

import java.util.HashMap;
import java.util.Map;

/**
 * Stack trace trimmer that removes consecutive duplicate regions from the stack trace.
 *
 * <p>A repeated sequence of frames is kept at most {@code maxRepeats} times in a row
 * (once by default). For example:
 *
 * <pre>
 * [0] A
 * [1] B
 * [2] C
 * [3] B      <- duplicate region starts here
 * [4] C
 * [5] B
 * [6] C
 * </pre>
 *
 * Gets reduced to:
 * <pre>
 * [0] A
 * [1] B
 * [2] C
 * </pre>
 *
 * @see StackTraceTrimmer
 * @see ChainedTrimmer
 */
public class DedupTrimmer implements StackTraceTrimmer {
    private final int maxRepeats;

    public DedupTrimmer() {
        this(1);
    }

    public DedupTrimmer(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    // Compare lists of stack trace elements starting at a and b
    private static boolean regionsEqual(StackTraceElement[] elements, int a, int b) {
        int length = b - a;
        if (b + length > elements.length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            if (!elements[a + i].equals(elements[b + i])) {
                return false;
            }
        }

        return true;
    }

    private static StackTraceElement[] dedupe(StackTraceElement[] elements, int maxRepeats) {
        Map<StackTraceElement, Integer> lastOccurrenceMap = new HashMap<>();

        StackTraceElement[] tempBuffer = new StackTraceElement[elements.length];
        int destinationIndex = 0;
        int repeats = 1;

        for (int i = 0; i < elements.length; i++) {
            StackTraceElement element = elements[i];
            Integer lastOccurrence = lastOccurrenceMap.get(element);
            int index = i;

            if (lastOccurrence != null && regionsEqual(elements, lastOccurrence, i)) {
                int region = i - lastOccurrence;
                if (repeats < maxRepeats) {
                    System.arraycopy(elements, i, tempBuffer, destinationIndex, region);
                    destinationIndex += region;
                    repeats++;
                }
                i += region - 1;
            } else {
                tempBuffer[destinationIndex++] = elements[i];
                repeats = 1;
            }

            lastOccurrenceMap.put(element, index);
        }

        StackTraceElement[] result = new StackTraceElement[destinationIndex];
        System.arraycopy(tempBuffer, 0, result, 0, destinationIndex);
        return result;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        StackTraceElement[] result = dedupe(elements, maxRepeats);
        if (result.length < elements.length) {
            return result;
        } else {
            // nothing was removed; keep the original array
            return elements;
        }
    }
}
