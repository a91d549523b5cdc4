/*
 * Ad play outcomes; notifyPlayAdResult logs their names as written.
 */
package com.aldelia.reflect;

public enum AdActionType {
    LOAD_FAILED, AD_STARTED, REWARD_STARTED, CLICKED, AD_ENDED, AD_CANCELED
}
