/*
 * Binds PlatformManager's load, show and failure counting to AdChannel.admob, adding only one
 * lazily created shared instance.
 */
package com.ads.sdk.core.mediation.channel.admob;

import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.PlatformManager;

/**
 * The AdMob channel.
 */
public class AdmobManager extends PlatformManager {

    private static AdmobManager instance = null;

    private AdmobManager() {
        super(AdChannel.admob);
    }

    /**
     * The first call creates the instance and later calls return it, so its listener and load
     * state persist.
     */
    public static AdmobManager getInstance() {
        if (instance == null) {
            instance = new AdmobManager();
        }
        return instance;
    }
}
