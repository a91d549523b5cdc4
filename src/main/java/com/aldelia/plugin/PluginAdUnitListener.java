/*
 * Turns Vungle SDK playback callbacks into AldeLia ad results for one PluginVungle unit. It reads
 * that unit's _currentPlace and _currentAdType to tag each result with its place and to choose
 * between interstitial and rewarded outcomes. Start and video-view results are posted to the GL
 * thread, while unavailability and click results are sent on the thread the SDK calls from.
 * PluginVungle installs it in configure, and the fields it reads are set by play.
 */
package com.aldelia.plugin;

import com.aldelia.reflect.AdActionType;
import com.aldelia.reflect.AdType;
import com.vungle.publisher.EventListener;

public class PluginAdUnitListener implements EventListener {

    static final String TAG = "PluginVungle";
    /**
     * The unit's _currentPlace and _currentAdType are read when each callback or posted task runs,
     * so they hold the most recent play call's values.
     */
    protected PluginVungle _unit;

    public PluginAdUnitListener(PluginVungle unit) {
        _unit = unit;
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {

    }

    @Override
    public void onAdUnavailable(String reason) {
        // Sends unavailability and then a load failure for the same place; the reason text is
        // dropped.
        _unit.notifyAvailability(false, _unit._currentPlace);
        _unit.notifyPlayAdResult(_unit._currentPlace, AdActionType.LOAD_FAILED, null);
    }

    @Override
    public void onAdStart() {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Any type other than INTERSTITIAL, including UNKNOWN, maps to REWARD_STARTED.
                _unit.notifyPlayAdResult(_unit._currentPlace,
                        _unit._currentAdType == AdType.INTERSTITIAL ? AdActionType.AD_STARTED : AdActionType.REWARD_STARTED, null);
            }
        });
    }

    @Override
    public void onAdEnd(boolean clicked) {
        if (clicked) {
            _unit.notifyPlayAdResult(_unit._currentPlace, AdActionType.CLICKED, null);
        }
    }

    @Override
    public void onVideoView(final boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        AldeLia.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // A completed view ends an interstitial or grants the full reward of 1.0 on a
                // rewarded ad; an incomplete view cancels the interstitial or reports the reward
                // with false.
                if (isCompletedView) {
                    if (_unit._currentAdType == AdType.INTERSTITIAL) {
                        _unit.notifyPlayAdResult(_unit._currentPlace, AdActionType.AD_ENDED, null);
                    } else {
                        _unit.notifyRewardResult(_unit._currentPlace, 1.0f, true);
                    }
                }
                else {
                    if (_unit._currentAdType == AdType.INTERSTITIAL) {
                        _unit.notifyPlayAdResult(_unit._currentPlace, AdActionType.AD_CANCELED, null);
                    } else {
                        _unit.notifyRewardResult(_unit._currentPlace, 1.0f, false);
                    }
                }
            }
        });

    }
}
