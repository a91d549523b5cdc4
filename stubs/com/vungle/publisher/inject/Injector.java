package com.vungle.publisher.inject;

import android.util.Log;

import com.vungle.publisher.env.WrapperFramework;

/**
 * Stand-in for the Vungle SDK (an ad service): logs the wrapper it is told of.
 */
public class Injector {
    static final String TAG = "VunglePub";
    private static final Injector instance = new Injector();

    public static Injector getInstance() {
        return instance;
    }

    public void setWrapperFramework(WrapperFramework wrapperFramework) {
        Log.i(TAG, "wrapper " + wrapperFramework);
    }

    public void setWrapperFrameworkVersion(String version) {
        Log.i(TAG, "wrapper version " + version);
    }
}
