package com.ads.lib.core.sdk;

/**
 * The SDK's images; each key names its <key>.png beside ResourceHelper.
 */
public class ResourceKeys {

    public enum Keys {
        background, landscapeClose, landscapeShare, portraitClose, portraitShare, closeIcon, starDrawable, starTile
    }
}
