/*
 * Wraps the app's default SharedPreferences with plain int and boolean getters and setters, a CJK
 * character test, and an encrypted on/off flag per name. toggleEnable writes the flag with both
 * its key and its value passed through CryptoUtil under encryptionKey. isEnabled reads the flag
 * back through getSecureString, which encrypts the key the same way and decrypts the value, so
 * both sides must use the same key and scheme.
 */
package com.selvirel.gridemoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class PrefUtils {
	public static final String[] resourceTypes = new String[] { "xml", "drawable", "string", "color", "dimen", "fraction", "integer", "array", "id", "bool", "color" };
	public static String encryptionKey = "REPLACE_WITH_KEY";

	public static Boolean getBooleanPref(Context context, String string, Boolean defaultvalue) {
		return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(string, defaultvalue.booleanValue()));
	}

	/**
	 * Looks up the entry whose key is the encrypted form of string and returns its decrypted
	 * value, or string2 when no such entry exists. If encrypting the key throws, the plain key is
	 * looked up; if decrypting throws, the stored text is returned as read.
	 */
	private static String getSecureString(Context context, String string, String string2) {
		try {
			string = CryptoUtil.encrypt(encryptionKey, string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		string = PreferenceManager.getDefaultSharedPreferences(context).getString(string, null);
		if (string != null)
			try {
				string = CryptoUtil.decrypt(encryptionKey, string);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			string = string2;
		return string;
	}

	public static void putIntPref(Context context, String string, int n) {
		// commit writes synchronously and returns only after the value is stored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(string, n).commit();
	}

	public static void putBooleanPref(Context context, String string, boolean bl) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(string, bl).commit();
	}

	public static boolean isCjkChar(char c) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
		// True for characters in the CJK ideograph and symbol blocks, and also for general
		// punctuation and halfwidth or fullwidth forms, so a dash or a curly quote counts as well.
		return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}

	public static boolean isEnabled(Context context, String string) {
		// The flag for name n is stored under n_enable and is on only when the decrypted value is
		// exactly n_true. A missing entry (default n_false) or any other value reads as off; for n
		// = grid, toggleEnable(ctx, grid, true) stores grid_true.
		return TextUtils.equals(PrefUtils.getSecureString(context, string + "_" + "enable", string + "_" + "false"), string + "_" + "true");
	}

	public static int getIntPref(Context context, String string, int n) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(string, n);
	}

	public static void toggleEnable(Context context, String string, boolean bl) {
		String string2 = string + "_" + "enable";
		String string3 = string + "_" + bl;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			string2 = CryptoUtil.encrypt(encryptionKey, string2);
			string3 = CryptoUtil.encrypt(encryptionKey, string3);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		sharedPreferences.edit().putString(string2, string3).commit();
		// Flips n_signal on every call, even when the enable value written is unchanged, so this
		// stored boolean always changes.
		String string4 = string + "_" + "signal";
		PrefUtils.putBooleanPref(context, string4, !PrefUtils.getBooleanPref(context, string4, false).booleanValue());
	}
}
