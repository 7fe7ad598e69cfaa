/*
 * Receives the events and the lifecycle signals of the event log.
 */
package com.miterix.fyber.common.log;

import net.valnelor.Payload;

/**
 * Where {@link EventLog} hands its events.
 */
public interface LogSink {

    void onNetworkAvailable();

    void onForeground();

    void onSessionStart();

    void onBackground();

    void onStop();

    /**
     * The last flag asks the sink to send this event right away rather than with the pending
     * batch.
     */
    void addEntry(String eventId, Payload event, boolean instantFlush);

    void setUploadEnabled(boolean uploadEnabled);
}
