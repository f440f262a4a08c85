package com.ads.sdk.base.core.dialog;

/**
 * Whether the SDK's loading dialog is showing.
 */
public class DialogState {
    public static boolean showing = false;
}
