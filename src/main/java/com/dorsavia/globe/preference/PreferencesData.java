/*
 * Reads and writes app settings in five separate SharedPreferences files: login credentials, the
 * signed-in user's profile, per-device aliases, an ebike password and firmware versions. Each
 * method opens its file by name in private mode, so callers share state only through these files,
 * not through fields. Writes use apply(), which updates memory at once and persists
 * asynchronously. Getters return fallbacks when a key is absent: "" or -1, or null for firmware.
 * logout empties the auth and profile files and leaves aliases, the ebike password and firmware
 * versions in place.
 */
package com.dorsavia.globe.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavia.globe.data.FirmwareVersion;

import java.lang.reflect.Type;

public class PreferencesData {
    /**
     * Each constant names a separate preferences file, not a key; the keys inside are the literal
     * strings used by the methods.
     */
    private static final String PREFERENCE_KEY_AUTH = "PREFERENCE_KEY_AUTH";
    private static final String PREFERENCE_KEY_ME = "PREFERENCE_KEY_ME";
    private static final String PREFERENCE_DEVICE_ALIAS = "PREFERENCE_DEVICE_ALIAS";
    private static final String PREFERENCE_KEY_EBIKE_PASSWORD = "PREFERENCE_KEY_EBIKE_PASSWORD";
    private static final String PREFERENCE_FIRMWARE_VERSION = "PREFERENCE_FIRMWARE_VERSION";

    /**
     * After both files are cleared, the auth and profile getters fall back to their defaults: ""
     * for strings and -1 for the token expiry.
     */
    public static void logout(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_AUTH, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.clear().apply();

        pref = context.getSharedPreferences(PREFERENCE_KEY_ME, Context.MODE_PRIVATE);

        editor = pref.edit();
        editor.clear().apply();
    }

    public static String getAUTH_Email(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_AUTH, Context.MODE_PRIVATE);
        String email = pref.getString("Email", "");
        return email;
    }

    public static String getAUTH_Token(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_AUTH, Context.MODE_PRIVATE);
        String token = pref.getString("Token", "");
        return token;
    }

    public static long getAUTH_TokenExp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_AUTH, Context.MODE_PRIVATE);
        // -1 is returned when no token expiry has been saved.
        long tokenExp = pref.getLong("TokenExp", -1);
        return tokenExp;
    }

    public static String getAUTH_RefreshToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_AUTH, Context.MODE_PRIVATE);
        String refreshToken = pref.getString("RefreshToken", "");
        return refreshToken;
    }

    /**
     * tokenExp is a boxed Long that putLong unboxes, so a null value throws NullPointerException
     * before anything is applied. All four keys go through one editor and are applied together.
     */
    public static void saveAUTH(Context context, String email, String token,
                                Long tokenExp, String refreshToken) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_AUTH, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Email", email).
                putString("Token", token).
                putLong("TokenExp", tokenExp).
                putString("RefreshToken", refreshToken).
                apply();
    }

    /**
     * As in saveAUTH, a null id throws on unboxing, and the four profile keys are applied
     * together. Only the first and last name have getters in this class.
     */
    public static void saveME(Context context, Long id, String firstname, String lastname, String email) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_ME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("Id", id).
                putString("Firstname", firstname).
                putString("Lastname", lastname).
                putString("Email", email).
                apply();
    }

    public static String getME_Firstname(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_ME, Context.MODE_PRIVATE);
        String firstname = pref.getString("Firstname", "");
        return firstname;
    }

    public static String getME_Lastname(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_ME, Context.MODE_PRIVATE);
        String lastname = pref.getString("Lastname", "");
        return lastname;
    }

    public static void saveDeviceAlias(Context context, String deviceMac, String alias) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_DEVICE_ALIAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A non-empty MAC is the key, so saving again for the same device replaces its earlier
        // alias.
        if (!TextUtils.isEmpty(deviceMac))
            editor.putString(deviceMac, alias).apply();
        else
            editor.remove(deviceMac).apply();
    }

    /**
     * Returns "" when the device has no alias.
     */
    public static String getDeviceAlias(Context context, String deviceMac) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_DEVICE_ALIAS, Context.MODE_PRIVATE);
        String alias = pref.getString(deviceMac, "");
        return alias;
    }

    public static void saveEbikePassword(Context context, String password) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_EBIKE_PASSWORD, Context.MODE_PRIVATE);
        // clear() runs before putString in the same edit, so ebike_pw is left as the only key in
        // its file.
        pref.edit().clear().putString("ebike_pw", password).apply();
    }

    /**
     * Converts the stored string one character at a time with Character.getNumericValue. For
     * example, "0417" becomes [0, 4, 1, 7]. A letter maps to its numeric value, 'a' to 10, and a
     * character without one maps to -1. With nothing saved the array is empty.
     */
    public static int[] getEbikePassword(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY_EBIKE_PASSWORD, Context.MODE_PRIVATE);
        String ebikePassword = pref.getString("ebike_pw", "");
        char[] digitCharArray = ebikePassword.toCharArray();
        int[] digits = new int[digitCharArray.length];
        for(int i = 0; i < digitCharArray.length; i++) {
            digits[i] = Character.getNumericValue(digitCharArray[i]);
        }
        return digits;
    }

    /**
     * HMI and controller versions share one file and are kept apart by key prefix. A type "A" is
     * stored under HMI_A here and under Controller_A by saveControllerFirmwareVersion.
     */
    public static void saveHMIFirmwareVersion(Context context, String type, FirmwareVersion firmwareVersion) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(firmwareVersion);
        // The version is stored as Gson JSON; a later save with the same prefix and type replaces
        // it.
        editor.putString(String.format("HMI_%s", type), json);
        editor.apply();
    }

    public static void saveControllerFirmwareVersion(Context context, String type, FirmwareVersion firmwareVersion) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(firmwareVersion);
        editor.putString(String.format("Controller_%s", type), json);
        editor.apply();
    }

    public static FirmwareVersion getHMIFirmwareVersion(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // With no entry json is null, and Gson's fromJson returns null for null input, so callers
        // get null rather than a default object.
        String json = preferences.getString(String.format("HMI_%s", type), null);
        Type firmwareVersionType = new TypeToken<FirmwareVersion>(){}.getType();

        return gson.fromJson(json, firmwareVersionType);
    }

    public static FirmwareVersion getControllerFirmwareVersion(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_FIRMWARE_VERSION, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Same as getHMIFirmwareVersion, but reads the Controller_ key.
        String json = preferences.getString(String.format("Controller_%s", type), null);
        Type firmwareVersionType = new TypeToken<FirmwareVersion>(){}.getType();

        return gson.fromJson(json, firmwareVersionType);
    }
}
