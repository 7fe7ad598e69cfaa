package app.stacktrace;

/**
 * Stack trace trimmer that tries several trimming strategies in turn.
 *
 * <p>Each configured {@link StackTraceTrimmer} is applied to the original stack trace
 * until a result fits the maximum length. If none does, the last result is cut down by
 * {@link MiddleTrimmer}, which keeps only the beginning and end of the stack trace.
 *
 * <p>Usage:
 * <pre>
 * StackTraceTrimmer trimmer = new ChainedTrimmer(
 *     50,  // max 50 frames
 *     new DedupTrimmer()
 * );
 * StackTraceElement[] trimmed = trimmer.trim(originalStackTrace);
 * </pre>
 *
 * @see StackTraceTrimmer
 * @see DedupTrimmer
 * @see MiddleTrimmer
 */
public class ChainedTrimmer implements StackTraceTrimmer {
    private final int maxLength;
    private final StackTraceTrimmer[] trimmers;
    private final MiddleTrimmer fallback;

    public ChainedTrimmer(int maxLength, StackTraceTrimmer... trimmers) {
        this.maxLength = maxLength;
        this.trimmers = trimmers;
        this.fallback = new MiddleTrimmer(maxLength);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        if (elements.length <= maxLength) {
            return elements;
        }

        StackTraceElement[] result = elements;
        for (StackTraceTrimmer trimmer : trimmers) {
            if (result.length <= maxLength) {
                break;
            }
            result = trimmer.trim(elements);
        }

        if (result.length > maxLength) {
            result = fallback.trim(result);
        }

        return result;
    }
}
