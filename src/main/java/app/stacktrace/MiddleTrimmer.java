package app.stacktrace;

/**
 * Stack trace trimmer that keeps the beginning and end frames, removing the middle.
 *
 * <p>If the stack trace exceeds the maximum length, the first half of the allowed frames
 * is taken from its beginning and the rest from its end. Used as the fallback of
 * {@link ChainedTrimmer}.
 *
 * @see ChainedTrimmer
 */
public class MiddleTrimmer implements StackTraceTrimmer {
    private final int maxLength;

    public MiddleTrimmer(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        if (elements.length <= maxLength) {
            return elements;
        }

        int tailCount = maxLength / 2;
        int headCount = maxLength - tailCount;

        StackTraceElement[] result = new StackTraceElement[maxLength];
        System.arraycopy(elements, 0, result, 0, headCount);
        System.arraycopy(elements, elements.length - tailCount, result, headCount, tailCount);

        return result;
    }
}
