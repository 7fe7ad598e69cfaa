// Stand-in for Google Play services' Task: the outcome of work that completes once.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private boolean complete;
    private TResult result;
    private Exception exception;

    synchronized void complete(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
        this.complete = true;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
