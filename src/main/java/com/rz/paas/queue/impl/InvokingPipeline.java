package com.rz.paas.queue.impl;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One named background thread that runs its actions in the order they are queued.
 */
public class InvokingPipeline {

    public interface Action {
        void run();
    }

    private final HandlerThread thread;
    private final Handler handler;

    public InvokingPipeline(String name) {
        thread = new HandlerThread(name);
        thread.start();
        // getLooper() waits until the started thread has its looper, so the handler can be built
        // right away.
        handler = new Handler(thread.getLooper());
    }

    public void queueEvent(Action action) {
        queueEvent(action, 0);
    }

    /**
     * delayMs counts from this call, and actions due at the same time run in the order they were
     * queued.
     */
    public void queueEvent(final Action action, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                action.run();
            }
        }, delayMs);
    }

    /**
     * Runs what is already due, then ends the thread; later actions are dropped.
     */
    public void quit() {
        thread.quitSafely();
    }
}
