package com.ads.sdk.core.api.control;

/**
 * The server configuration's switch for the rating (evaluate) period.
 */
public class AdGate {

    private static AdGate instance = null;

    public boolean evaluate_open = false;

    public static AdGate getInstance() {
        if (instance == null) {
            instance = new AdGate();
        }
        return instance;
    }

    public boolean isOpen() {
        return evaluate_open;
    }

    public boolean isAvailable() {
        return evaluate_open;
    }
}
