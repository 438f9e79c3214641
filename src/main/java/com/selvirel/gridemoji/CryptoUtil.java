/*
 * Both methods ignore their arguments and always throw UnsupportedOperationException, so every
 * caller must catch it.
 */
package com.selvirel.gridemoji;

/**
 * The key that hides stored preferences is withheld, so there is no working coder here: both
 * calls throw, and PrefUtils' own fallbacks store and read the plain form.
 */
public final class CryptoUtil {

    public static String encrypt(String key, String text) {
        throw new UnsupportedOperationException("encryption key withheld");
    }

    public static String decrypt(String key, String text) {
        throw new UnsupportedOperationException("encryption key withheld");
    }
}
