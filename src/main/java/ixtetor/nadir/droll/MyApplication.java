package ixtetor.nadir.droll;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one analytics tracker that the screens share.
 */
public class MyApplication extends Application {

    private Tracker mTracker;

    /**
     * The tracker is made on the first call and kept for the later ones.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
