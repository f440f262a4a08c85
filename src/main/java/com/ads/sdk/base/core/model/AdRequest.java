package com.ads.sdk.base.core.model;

import com.ads.sdk.core.api.listener.AdEventListener;
import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.config.AdType;

/**
 * One request to show an ad at a position.
 */
public class AdRequest {
    public AdEventListener listener;
    public int position;
    public boolean noPlacement;
    public AdChannel channel;
    public AdType.Kind adType;
}
