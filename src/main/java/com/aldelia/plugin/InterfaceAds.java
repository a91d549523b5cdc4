/*
 * An ads plug-in is initialised with a string configuration, shows or hides ads from string
 * tables, sets debugging and reports its versions.
 */
package com.aldelia.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
    void init(Hashtable<String, String> configuration);

    void showAds(Hashtable<String, String> info);

    void hideAds(Hashtable<String, String> info);

    void setDebug(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
