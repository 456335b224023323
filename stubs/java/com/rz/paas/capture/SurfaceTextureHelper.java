/*
 * Stand-in for the WebRTC-style SurfaceTextureHelper that the SDK is built with. No texture is
 * made; it owns the named capture thread on which the camera stand-in delivers its frames.
 */
package com.rz.paas.capture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SurfaceTextureHelper {
    private final ScheduledExecutorService captureThread;

    private SurfaceTextureHelper(final String threadName) {
        captureThread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, threadName);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * sharedContext is ignored in this stub; WebRTC's helper makes its EGL context share with it.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    ScheduledFuture<?> runEvery(Runnable task, long periodMs) {
        return captureThread.scheduleAtFixedRate(task, 0, periodMs, TimeUnit.MILLISECONDS);
    }

    public void dispose() {
        captureThread.shutdownNow();
    }
}
