package com.ads.sdk.core.mediation.channel;

import com.ads.sdk.base.core.listener.impl.AdResultListener;
import com.ads.sdk.core.mediation.config.AdType;

/**
 * Serves the channels with no network here (adcolony, mopub, Null): it never has an ad.
 */
public class DefaultManager extends PlatformManager {

    private static DefaultManager instance = null;

    private DefaultManager() {
        super(AdChannel.Null);
    }

    public static DefaultManager getInstance() {
        if (instance == null) {
            instance = new DefaultManager();
        }
        return instance;
    }

    @Override
    public void init(AdResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(AdType.Kind kind) {
        listener.onLoaded(this, kind, false);
    }
}
