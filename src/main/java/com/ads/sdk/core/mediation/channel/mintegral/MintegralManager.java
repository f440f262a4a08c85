/*
 * Binds PlatformManager's load, show and failure counting to AdChannel.mintegral, adding only one
 * lazily created shared instance.
 */
package com.ads.sdk.core.mediation.channel.mintegral;

import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.PlatformManager;

/**
 * The Mintegral channel.
 */
public class MintegralManager extends PlatformManager {

    private static MintegralManager instance = null;

    private MintegralManager() {
        super(AdChannel.mintegral);
    }

    /**
     * The first call creates the instance and later calls return it, so its listener and load
     * state persist.
     */
    public static MintegralManager getInstance() {
        if (instance == null) {
            instance = new MintegralManager();
        }
        return instance;
    }
}
