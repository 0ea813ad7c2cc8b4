/*
 * Stand-in for the ad SDK's listener: an ad service is not rebuilt here. These are the callbacks
 * MainActivity overrides; the stand-in Prm only ever calls noAdAvailableListener.
 */
package com.tlvrjjbanl.lwiciigsny124134;

public interface AdListener {

    /** The kinds of ad the SDK caches; the stand-in caches none. */
    enum AdType {}

    void onSmartWallAdShowing();

    void onSmartWallAdClosed();

    void noAdAvailableListener();

    void onSDKIntegrationError(String message);

    void onAdCached(AdType adType);

    void onAdError(String message);
}
