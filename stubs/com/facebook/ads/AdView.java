/*
 * Stand-in for Facebook Audience Network's banner view (an ad service, not rebuilt here): an
 * empty layout that shows no ad, so it takes no room. Only the members that Absent and Present
 * call.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("AdView", "stand-in: no ad loaded for " + placementId);
    }
}
