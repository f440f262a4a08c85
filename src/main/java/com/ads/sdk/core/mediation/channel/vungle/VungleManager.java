/*
 * Binds PlatformManager's load, show and failure counting to AdChannel.vungle, adding only one
 * lazily created shared instance.
 */
package com.ads.sdk.core.mediation.channel.vungle;

import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.PlatformManager;

/**
 * The Vungle channel.
 */
public class VungleManager extends PlatformManager {

    private static VungleManager instance = null;

    private VungleManager() {
        super(AdChannel.vungle);
    }

    /**
     * The first call creates the instance and later calls return it, so its listener and load
     * state persist.
     */
    public static VungleManager getInstance() {
        if (instance == null) {
            instance = new VungleManager();
        }
        return instance;
    }
}
