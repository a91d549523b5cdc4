/*
 * The kind of ad a unit serves, UNKNOWN included.
 */
package com.aldelia.reflect;

public enum AdType {
    UNKNOWN, INTERSTITIAL, REWARDED
}
