package com.ads.sdk.core.mediation.config;

import java.util.ArrayList;

/**
 * The channels that the server configuration lists for one kind of ad, in their order.
 */
public class AdType {

    public enum Kind {
        Null(0), Video(1), AD(2), Banner(3);

        public final int value;

        Kind(int value) {
            this.value = value;
        }
    }

    private final ArrayList<AdItem> steps = new ArrayList<AdItem>();

    public ArrayList<AdItem> getSteps() {
        return steps;
    }
}
