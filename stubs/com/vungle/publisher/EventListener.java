package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK (an ad service): the events an ad reports.
 */
public interface EventListener {
    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdUnavailable(String reason);

    void onAdStart();

    void onAdEnd(boolean clicked);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
