/*
 * Binds PlatformManager's load, show and failure counting to AdChannel.unity, adding only one
 * lazily created shared instance.
 */
package com.ads.sdk.core.mediation.channel.unity;

import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.PlatformManager;

/**
 * The Unity Ads channel.
 */
public class UnityManager extends PlatformManager {

    private static UnityManager instance = null;

    private UnityManager() {
        super(AdChannel.unity);
    }

    /**
     * The first call creates the instance and later calls return it, so its listener and load
     * state persist.
     */
    public static UnityManager getInstance() {
        if (instance == null) {
            instance = new UnityManager();
        }
        return instance;
    }
}
