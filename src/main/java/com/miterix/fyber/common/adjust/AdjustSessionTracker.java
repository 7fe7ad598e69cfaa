/*
 * Counts session starts in one process-wide instance and forwards an event to AdjustSdk on the
 * first start only.
 */
package com.miterix.fyber.common.adjust;

import strings.StringDecoder;

public class AdjustSessionTracker {

    private static final AdjustSessionTracker instance = new AdjustSessionTracker();

    private long sessionCount = 0;

    private AdjustSessionTracker() {
    }

    public static AdjustSessionTracker getInstance() {
        return instance;
    }

    public void onSessionStart() {
        // The count lives only in memory, so a new process starts again from zero.
        sessionCount++;

        if (sessionCount == 1) {
            // only the first call reaches the SDK
            AdjustSdk.trackMappedEventOnly(StringDecoder.decode(new byte[]{}, ""));
        }
    }
}
