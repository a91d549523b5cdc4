/*
 * Default SDK listener that posts the playable-changed, start, end and view callbacks to the GL
 * thread and calls native methods with only their boolean flags. Unavailability is only logged.
 * PluginVungle uses it until configure replaces it.
 */
package com.aldelia.plugin;

import com.vungle.publisher.EventListener;

public class PluginVungleListener implements EventListener {
    static final String TAG = "PluginVungle";

    @Override
    public void onAdPlayableChanged(final boolean isAdPlayable) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            onVungleChange(isAdPlayable);
            }
        });
    }

    /**
     * Implemented in native code; the library must be loaded before the first callback, or the
     * call throws UnsatisfiedLinkError.
     */
    private native static void onVungleChange(boolean isAdPlayable);

    @Override
    public void onAdUnavailable(String reason) {
        AldeliaLog.d(TAG, reason);

    }

    @Override
    public void onAdStart() {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            onVungleStarted();
            }
        });
    }

    private
    native static void onVungleStarted();

    @Override
    public void onAdEnd(final boolean clicked) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            onVungleFinished(clicked);
            }
        });
    }
    private native static void onVungleFinished(boolean clicked);

    @Override
    public void onVideoView(final boolean isCompletedView, int watchedMillis, int videoDurationMillis)
    {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            // The watched and duration milliseconds are dropped; only the completion flag reaches
            // native code.
            onVungleViewed(isCompletedView);
            }
        });
    }
    private native static void onVungleViewed(boolean isCompletedView);
}
