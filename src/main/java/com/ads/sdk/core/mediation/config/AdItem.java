package com.ads.sdk.core.mediation.config;

import com.ads.sdk.core.mediation.channel.AdChannel;

/**
 * One step of an AdType: the channel to start.
 */
public class AdItem {

    private final AdChannel channel;

    public AdItem(AdChannel channel) {
        this.channel = channel;
    }

    public AdChannel getChannel() {
        return channel;
    }
}
