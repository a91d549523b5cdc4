/*
 * Wraps the shared VunglePub instance as an AldeLia ad unit. configure reads the app id and swaps
 * in a PluginAdUnitListener, then init starts the SDK on the main thread. play looks up per-place
 * options in the stored config, records the place and ad type for the listener, and builds an
 * AdConfig to start the ad. Activity resume and pause go to the SDK; the other lifecycle hooks do
 * nothing.
 */
package com.aldelia.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aldelia.reflect.AdType;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;
import com.vungle.publisher.env.WrapperFramework;
import com.vungle.publisher.inject.Injector;

import java.util.Hashtable;

/**
 * Wraps the VunglePub singleton for AldeLia. The last ad played is tracked through _currentPlace
 * and _currentAdType.
 */
public class PluginVungle extends AbstractAdUnit implements InterfaceAds, PluginListener {

    static final String TAG = "Vungle";

    /**
     * Set by play to REWARDED when the place is incentivized, INTERSTITIAL otherwise, or UNKNOWN
     * when the place has no config; null until the first play.
     */
    public AdType _currentAdType;
    public String _currentPlace = "";

    private EventListener mListener;
    private Context mContext;
    private String _user = "";

    public PluginVungle(Context context) {
        super(context);
        mContext = context;
        // Default listener, kept until configure replaces it with a PluginAdUnitListener bound to
        // this unit.
        mListener = new PluginVungleListener();

        AldeLia.addListener(this);
    }

    private Activity getActivity() {
        // Requires the construction Context to be an Activity; otherwise the cast throws
        // ClassCastException inside init's posted task.
        return ((Activity) mContext);
    }

    @Override
    public void configure(JSON c) {
        // A null config leaves _initialized false, so play returns false and show does nothing.
        if (null == c) return;
        super.configure(c);

        // read configuration items
        final String app_id   = c.get("id").getStringValue();

        // Must be assigned before init, because init's posted task installs whatever mListener
        // holds when it runs.
        mListener = new PluginAdUnitListener(this);
        this.init(app_id);

        _adunit_config = c;
        // Marks the unit ready as soon as init is posted; the SDK init itself runs later on the
        // main thread.
        _initialized = true;
    }

    /**
     * Process-wide SDK singleton, shared with any other caller of VunglePub.getInstance().
     */
    protected final VunglePub vungle = VunglePub.getInstance();
    private boolean _initialized = false;

    public void init(final String app_id) {

        AldeLia.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                _initialized = true;

                vungle.init(getActivity(), app_id);
                vungle.setEventListeners(mListener);
                AldeliaLog.i(TAG, "Vungle AdUnit initialized");
            }
        });
    }

    public void reportToVungle(final String pluginVersion) {
        // Does nothing until configure or init's task has set _initialized.
        if(!_initialized) {
            return;
        }

        // A null or empty version leaves the SDK's wrapper information unchanged.
        if (pluginVersion != null && pluginVersion.length() != 0) {
            // tell Vungle SDK which wrapper its working with (Cocos2d-x) and the wrapper version
            Injector injector = Injector.getInstance();
            injector.setWrapperFramework(WrapperFramework.cocos2dx);
            injector.setWrapperFrameworkVersion(pluginVersion);
        }
    }

    public void show() {
        if(_initialized) {
            vungle.playAd();
        }
    }

    /**
     * The user id is passed as the incentivized user id even when incent is false; any exception
     * from building or playing is logged and swallowed, so callers get no failure signal.
     */
    public void show(boolean sound, boolean back, boolean incent, String user, String place) {
        if(_initialized) {
            try {
                // configure ad options
                final AdConfig config = new AdConfig();
                config.setSoundEnabled(sound);
                config.setBackButtonImmediatelyEnabled(back);
                config.setIncentivized(incent);
                config.setIncentivizedUserId(user);

                config.setPlacement(place);

                // play ad
                vungle.playAd(config);

            } catch (Exception e) {
                AldeliaLog.e(TAG, "Exception in logEventWithDuration" + e.getMessage());
            }
        }
    }

    public boolean isCacheAvailable() {
        // Reflects the SDK's global playable state, not a specific place; available below does the
        // same and ignores its place.
        return vungle.isAdPlayable();
    }

    @Override
    public void init(Hashtable<String, String> configuration) {

    }

    // Unused APIs

    @Override
    public void showAds(Hashtable<String, String> info) {

    }

    @Override
    public void hideAds(Hashtable<String, String> info) {

    }

    @Override
    public void setDebug(boolean debug) {

    }

    @Override
    public String getSDKVersion() {
        return "VungleDroid/3.3.5";
    }

    @Override
    public String getPluginVersion() {
        return "1.0";
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        vungle.onResume();
    }

    @Override
    public void onPause() {
        vungle.onPause();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setUserId(String userId) {
        // The stored id is sent as the incentivized user id on every later play(place,
        // parameters).
        _user = userId;
    }

    @Override
    public boolean play(String place, JSON parameters) {
        if (!_initialized)
            return false;

        // Per-place options come from the "ads" object of the configure JSON, keyed by place; for
        // example, a place whose entry has incentivized true plays as REWARDED.
        JSON adconfig = _adunit_config.get("ads").get(place);
        // An unknown place clears the tracked place and type, so later callbacks do not reuse the
        // previous place.
        if(adconfig == JSON.EmptyJSON) {
            _currentPlace = "";
            _currentAdType = AdType.UNKNOWN;
            return false;
        }

        boolean sound = adconfig.get("sound").getBooleanValue();
        boolean backbutton = adconfig.get("backbutton").getBooleanValue();
        boolean incentivized = adconfig.get("incentivized").getBooleanValue();

        // Set before show so the listener's callbacks for this ad see the new place and type.
        _currentPlace = place;
        _currentAdType = incentivized ? AdType.REWARDED : AdType.INTERSTITIAL;
        show(sound, backbutton, incentivized, _user, place);
        // Returns true once playback is requested, even if show logged an exception.
        return true;
    }

    @Override
    public void play() {
        // Plays with SDK default options and leaves the tracked place and type unchanged.
        show();
    }

    @Override
    public String identify() {
        return "VungleDroid/3.3.5";
    }

    @Override
    public String getId() {
        return "Vungle";
    }

    @Override
    public boolean available(String place) {
        return vungle.isAdPlayable();
    }

}
