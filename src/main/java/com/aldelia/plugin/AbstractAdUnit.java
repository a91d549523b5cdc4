/*
 * Base for ad units. configure keeps the unit's JSON settings in _adunit_config for subclasses to
 * read. The notify methods report availability, play outcomes and rewards, each as one info line
 * under the AldeLia tag that starts with getId() and the place. Subclasses supply playing,
 * availability and identity.
 */
package com.aldelia.plugin;

import android.content.Context;

import com.aldelia.reflect.AdActionType;

/**
 * An ad unit driven by the game. Its events are reported with the unit's id and the place.
 */
public abstract class AbstractAdUnit {
    static final String TAG = "AldeLia";

    /**
     * Null until configure is first called; each later call replaces it whole, with no merging.
     */
    protected JSON _adunit_config;

    public AbstractAdUnit(Context context) {
    }

    public void configure(JSON config) {
        _adunit_config = config;
    }

    public abstract boolean play(String place, JSON parameters);

    public abstract void play();

    public abstract String identify();

    public abstract String getId();

    public abstract boolean available(String place);

    public void notifyAvailability(boolean available, String place) {
        AldeliaLog.i(TAG, getId() + " " + place + ": available " + available);
    }

    public void notifyPlayAdResult(String place, AdActionType action, JSON extra) {
        AldeliaLog.i(TAG, getId() + " " + place + ": " + action);
    }

    public void notifyRewardResult(String place, float amount, boolean success) {
        AldeliaLog.i(TAG, getId() + " " + place + ": reward " + amount + " " + success);
    }
}
