package com.ads.lib.core.sdk.base.selfad.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class AdUtils {

    /** The hex MD5 of the id. */
    public static String format(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
