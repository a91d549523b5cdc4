package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Vungle SDK (an ad service): logs what it is asked; after init an ad is playable,
 * and playing one reports it to the listeners set: started, viewed to the end, ended unclicked.
 */
public class VunglePub {
    static final String TAG = "VunglePub";
    private static final VunglePub instance = new VunglePub();

    private EventListener[] listeners = {};
    private boolean playable;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i(TAG, "init " + appId);
        playable = true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = eventListeners;
    }

    public void playAd() {
        playAd(new AdConfig());
    }

    /**
     * Fires every event in this call; Vungle's SDK fires them during the ad.
     */
    public void playAd(AdConfig config) {
        Log.i(TAG, "playAd " + config);
        for (EventListener listener : listeners) {
            if (!playable) {
                listener.onAdUnavailable("not initialized");
                continue;
            }
            listener.onAdStart();
            listener.onVideoView(true, 15000, 15000);
            listener.onAdEnd(false);
        }
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }
}
