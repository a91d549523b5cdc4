package com.aldelia.plugin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in framework: keeps the plug-ins that follow the activity and runs work on its threads.
 */
public class AldeLia {
    /**
     * Plain list with no removal; a listener added twice gets each call twice.
     */
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    /**
     * Posts rather than runs, so the runnable runs later even when called on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The game's code runs on the main thread here, as the engine is only a stand-in.
     */
    public static void runOnGLThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void onResume() {
        for (PluginListener listener : sListeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (PluginListener listener : sListeners) {
            listener.onPause();
        }
    }
}
