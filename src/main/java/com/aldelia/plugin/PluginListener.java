package com.aldelia.plugin;

import android.content.Intent;

/**
 * A plug-in that follows the activity's life cycle, registered with AldeLia.addListener.
 */
public interface PluginListener {
    /**
     * AldeLia forwards only onResume and onPause to listeners.
     */
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
