package com.vungle.publisher.env;

/**
 * Stand-in for the Vungle SDK (an ad service): the wrapper a game is built with.
 */
public enum WrapperFramework {
    cocos2dx
}
