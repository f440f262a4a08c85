package com.ads.sdk.base.core.model;

import com.ads.sdk.core.mediation.channel.AdChannel;
import com.ads.sdk.core.mediation.config.AdType;

/**
 * The server configuration of one ad position. showRate is per mille.
 */
public class AdConfig {
    public AdType.Kind adType;
    public AdChannel channel;
    public int maxShowCount;
    public int showRate;
    public int placementId;
}
