/*
 * Mutable static settings read app-wide: a key string, a premium flag and rating-prompt
 * thresholds.
 */
package com.meldelin.contactemoji;

public final class LicenseConfig {

    public static String publicKey = "YOUR_LICENSE_PUBLIC_KEY";

    public static boolean premiumEnabled = false;

    public static int rateCountThreshold = 3;

    public static int rateInputThreshold = 20;
}
