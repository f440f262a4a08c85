/*
 * Binds PlatformManager's load, show and failure counting to AdChannel.facebook, adding only one
 * lazily created shared instance.
 */
package com.ads.sdk.core.mediation.channel.facebook;

import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.channel.PlatformManager;

/**
 * The Audience Network channel.
 */
public class FacebookManager extends PlatformManager {

    private static FacebookManager instance = null;

    private FacebookManager() {
        super(AdChannel.facebook);
    }

    /**
     * The first call creates the instance and every later call returns it, so tests can flip its
     * initialized flag.
     */
    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }
}
