package com.ads.sdk.core.mediation.setup;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;

/**
 * Starts the SDKs that follow the ad channels: Facebook's app events.
 */
public class AdInitializer {

    private static AdInitializer instance = null;

    public static AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    public void init(Activity activity) {
        AppEventsLogger.activateApp(activity.getApplication());
    }
}
