/*
 * Logs a clickVideoButton app event carrying the given id, through an AppEventsLogger bound to
 * AdManager's current activity.
 */
package com.aug.facebooksdk;

import android.os.Bundle;

import com.ads.core.AdManager;
import com.facebook.appevents.AppEventsLogger;

/**
 * The game's Facebook app events.
 */
public class FbApi {

    public static void clickVideoButton(String id) {
        Bundle parameters = new Bundle();
        parameters.putString("id", id);
        AppEventsLogger.newLogger(AdManager.getActivity()).logEvent("clickVideoButton", parameters);
    }
}
