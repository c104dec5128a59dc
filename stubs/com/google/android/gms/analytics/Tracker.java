/*
 * Stand-in for Google Analytics' tracker (an analytics service, not rebuilt here): it keeps the
 * screen name and logs each hit instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "stand-in: not sent " + hit + " for " + screenName);
    }
}
