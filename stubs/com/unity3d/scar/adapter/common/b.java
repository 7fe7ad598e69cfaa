// Stand-in for the Unity SCAR adapter's dispatch group (obfuscated name): the signal requests it waits for
// enter it and leave it; once all have left, what waits on it runs.
package com.unity3d.scar.adapter.common;

import java.util.ArrayList;
import java.util.List;

public class b {

    private int pending;
    private final List<Runnable> waiting = new ArrayList<>();

    public synchronized void enter() {
        pending++;
    }

    public synchronized void leave() {
        pending--;
        if (pending <= 0) {
            for (Runnable runnable : waiting) {
                runnable.run();
            }
            waiting.clear();
        }
    }

    public synchronized void notify(Runnable runnable) {
        if (pending <= 0) {
            runnable.run();
        } else {
            waiting.add(runnable);
        }
    }
}
