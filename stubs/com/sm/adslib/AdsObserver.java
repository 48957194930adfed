/*
 * Stand-in for the ad library, which can't be had here: only the members the game calls.
 */
package com.sm.adslib;

import java.util.Vector;

/**
 * Told of each banner request's result: a Vector with the banner Image at index 0 and its URL
 * String at index 1, or an error code.
 */
public interface AdsObserver {

    void adsReceived(Vector ads);

    void adsReceivedError(int error);
}
