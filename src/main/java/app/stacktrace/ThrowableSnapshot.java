package app.stacktrace;

/**
 * Immutable snapshot of a Throwable.
 *
 * <p>Captures the localized message, the class name, the stack trace trimmed with the
 * provided {@link StackTraceTrimmer} and, recursively, a snapshot of the cause.
 *
 * <p>Example usage:
 * <pre>
 * StackTraceTrimmer trimmer = new ChainedTrimmer(
 *     50,
 *     new DedupTrimmer()
 * );
 * ThrowableSnapshot snapshot = new ThrowableSnapshot(exception, trimmer);
 * </pre>
 *
 * @see StackTraceTrimmer
 */
public class ThrowableSnapshot {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableSnapshot cause;

    public ThrowableSnapshot(Throwable e, StackTraceTrimmer trimmer) {
        message = e.getLocalizedMessage();
        className = e.getClass().getName();
        stackTrace = trimmer.trim(e.getStackTrace());

        Throwable cause = e.getCause();
        if (cause != null) {
            this.cause = new ThrowableSnapshot(cause, trimmer);
        } else {
            this.cause = null;
        }

    }
}
