/*
 * Checks PluginVungle under Robolectric by reading the log: the SDK side writes under VunglePub
 * and the unit's notifications under AldeLia. Each test builds a fresh AppActivity and plugin.
 * configure parses CONFIG, whose ads object gives each place its sound, back-button and
 * incentivized options. Main-looper work is drained with idle before the events it produces are
 * read.
 */
package com.aldelia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbenex.indianweddingceremonyritualsthree.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PluginVungleTest {
    /**
     * bonus is incentivized and reports REWARD_STARTED and a reward, while break is not and
     * reports AD_STARTED and AD_ENDED. The two places carry opposite sound and back-button flags,
     * so the logged AdConfig shows which place's options were used.
     */
    static final String CONFIG = "{\"id\": \"app-1\", \"ads\": {"
            + "\"bonus\": {\"sound\": true, \"backbutton\": false, \"incentivized\": true},"
            + "\"break\": {\"sound\": false, \"backbutton\": true, \"incentivized\": false}}}";

    ActivityController<AppActivity> controller;
    PluginVungle plugin;

    @Before
    public void create() {
        // setup() drives the activity to resumed, which activityPauseAndResumeReachPlugin relies
        // on when it pauses it.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        plugin = new PluginVungle(controller.get());
    }

    static void idle() {
        // Runs what is posted to the main looper, including work sent through
        // AldeLia.runOnMainThread and runOnGLThread. Notifications made there reach the log only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the unit reported since the last call, and what the SDK was asked. */
    static List<String> logged(String tag) {
        List<String> messages = ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
        // Clearing makes each call return only the lines logged since the previous call. Calls
        // whose result is ignored are there only to reset the log.
        ShadowLog.clear();
        return messages;
    }

    void configure() throws Exception {
        plugin.configure(JSON.parse(CONFIG));
        // Draining after configure lets any posted set-up finish before assertions read the log.
        idle();
    }

    @Test
    public void configureSetsUpSdk() throws Exception {
        configure();
        assertTrue(logged("VunglePub").contains("init app-1"));
        assertTrue(plugin.available("bonus"));
    }

    @Test
    public void playReportsRewardOrInterstitialWithPlaceOptions() throws Exception {
        configure();
        // The user id reaches the SDK's AdConfig, as the user=user-7 expected for break shows.
        plugin.setUserId("user-7");
        // Discards the configure lines, so the next assertion sees only this play's events.
        logged("AldeLia");
        assertTrue(plugin.play("bonus", JSON.EmptyJSON));
        idle();
        // The SDK side reports a full 15000 of 15000 ms view, which the incentivized place turns
        // into reward 1.0 true. No AD_STARTED or AD_ENDED is logged for bonus.
        assertEquals(Arrays.asList("Vungle bonus: REWARD_STARTED", "Vungle bonus: reward 1.0 true"), logged("AldeLia"));

        assertTrue(plugin.play("break", JSON.EmptyJSON));
        // Read before idle: playAd is logged during play itself. The unit's events must come
        // later, because this call clears the log and they still appear after idle.
        assertTrue(logged("VunglePub").contains("playAd placement=break sound=false backbutton=true incentivized=false user=user-7"));
        idle();
        assertEquals(Arrays.asList("Vungle break: AD_STARTED", "Vungle break: AD_ENDED"), logged("AldeLia"));
    }

    @Test
    public void playOfUnknownPlaceOrBeforeConfigureFails() throws Exception {
        // play returns false before any configure, for an unknown place, and after a configure
        // whose JSON has no ads.
        assertFalse(plugin.play("bonus", JSON.EmptyJSON));
        configure();
        assertFalse(plugin.play("nowhere", JSON.EmptyJSON));
        // Reconfiguring replaces the earlier place settings rather than adding to them, so bonus
        // is unknown afterwards.
        plugin.configure(JSON.parse("{\"id\": \"app-1\"}"));
        assertFalse(plugin.play("bonus", JSON.EmptyJSON));
        idle();
        // The log has not been read since the test began, so this shows that no failed play
        // reached the SDK's playAd.
        assertFalse(logged("VunglePub").stream().anyMatch(message -> message.startsWith("playAd")));
    }

    @Test
    public void listenerReportsUnavailableClickAndSkip() throws Exception {
        configure();
        // A second listener on the same plugin; its callbacks are reported against the place
        // played last, break here and bonus later.
        PluginAdUnitListener listener = new PluginAdUnitListener(plugin);
        plugin.play("break", JSON.EmptyJSON);
        idle();
        logged("AldeLia");
        // onAdUnavailable gives both available false and LOAD_FAILED, and onAdEnd(true) gives
        // CLICKED alone. A view of 1000 of 15000 ms on the non-incentivized place gives
        // AD_CANCELED.
        listener.onAdUnavailable("no fill");
        listener.onAdEnd(true);
        listener.onVideoView(false, 1000, 15000);
        idle();
        assertEquals(Arrays.asList("Vungle break: available false", "Vungle break: LOAD_FAILED", "Vungle break: CLICKED",
                "Vungle break: AD_CANCELED"), logged("AldeLia"));

        plugin.play("bonus", JSON.EmptyJSON);
        idle();
        logged("AldeLia");
        // On the incentivized place, the same short view gives a failed reward, still of 1.0,
        // instead of AD_CANCELED.
        listener.onVideoView(false, 1000, 15000);
        idle();
        assertEquals(Arrays.asList("Vungle bonus: reward 1.0 false"), logged("AldeLia"));
    }

    @Test
    public void playWithoutPlaceAndReportToVungle() throws Exception {
        // Before configure, reportToVungle does not tell the SDK the wrapper.
        plugin.reportToVungle("2.0");
        assertFalse(logged("VunglePub").contains("wrapper cocos2dx"));
        configure();
        logged("VunglePub");
        plugin.reportToVungle("2.0");
        // After configure it logs the cocos2dx wrapper, then the version given.
        assertEquals(Arrays.asList("wrapper cocos2dx", "wrapper version 2.0"), logged("VunglePub"));

        // play() without a place reports the place as empty, giving the prefix "Vungle : ", and
        // ends as a rewarded play with reward 1.0 true.
        plugin.play();
        idle();
        assertEquals(Arrays.asList("Vungle : REWARD_STARTED", "Vungle : reward 1.0 true"), logged("AldeLia"));
    }

    @Test
    public void activityPauseAndResumeReachPlugin() {
        // The activity's pause and resume reach the SDK's onPause and onResume.
        controller.pause();
        assertTrue(logged("VunglePub").contains("onPause"));
        controller.resume();
        assertTrue(logged("VunglePub").contains("onResume"));
    }

    @Test
    public void initWithoutConfigureSendsEventsToNativeCode() {
        // After init alone, with no configure, the events go to native code. No native library is
        // linked in this JVM, so draining the looper throws UnsatisfiedLinkError naming
        // onVungleStarted, and nothing is logged under AldeLia.
        plugin.init("app-2");
        idle();
        assertTrue(logged("VunglePub").contains("init app-2"));
        plugin.play();
        try {
            idle();
            fail();
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage().contains("onVungleStarted"));
        }
        assertTrue(logged("AldeLia").isEmpty());
    }
}
