/*
 * Stand-in for the ad SDK's ad runner: an ad service is not rebuilt here. It shows no ad; each
 * request is logged and, where there is a listener, answered with "no ad available".
 */
package com.tlvrjjbanl.lwiciigsny124134;

import android.app.Activity;
import android.util.Log;

public class Prm {

    private final AdListener listener;

    public Prm(Activity activity, AdListener listener, boolean caching) {
        this.listener = listener;
    }

    public void runSmartWallAd() {
        Log.i("Prm", "runSmartWallAd: no ad to show");
        if (listener != null) listener.noAdAvailableListener();
    }
}
