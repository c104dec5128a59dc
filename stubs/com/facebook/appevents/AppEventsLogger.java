/*
 * Stand-in for Facebook's app events (an ad and analytics service, not rebuilt here): it logs
 * the calls that Asheet makes and sends nothing.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "stand-in: activateApp " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        Log.i("AppEventsLogger", "stand-in: deactivateApp " + context.getClass().getSimpleName());
    }
}
