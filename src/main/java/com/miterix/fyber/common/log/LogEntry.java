/*
 * Holds one queued event: its message, payload, the network type captured at creation, an id, and
 * a count of send attempts.
 */
package com.miterix.fyber.common.log;

import net.valnelor.Payload;

class LogEntry {
    private String message;
    /**
     * 0 means not yet numbered; sendBatch assigns ids from the server sequence, and failure paths
     * set it back to 0.
     */
    private long entryId = 0;
    private Payload event;
    private int attemptCount = 0;
    private int networkType = NetworkUtils.getNetworkType();

    LogEntry(final String message, final Payload event) {
        this.message = message;
        this.event = event;
    }

    long getId() {
        return entryId;
    }

    int getNetworkType() {
        return networkType;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    String getMessage() {
        return message;
    }

    Payload getEvent() {
        return event;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    void setId(final long id) {
        this.entryId = id;
    }
}
