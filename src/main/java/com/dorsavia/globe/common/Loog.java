package com.dorsavia.globe.common;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Every method does nothing when DEBUG is false,
 * and the one-argument forms use TAG.
 */
public class Loog {
    public static boolean DEBUG = true;
    public static String TAG ="com.dorsavia.globe";

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg)
    {
        if (DEBUG)
            Log.v(TAG, msg);
    }

    public static void d(String tag, String msg)
    {
        if (DEBUG)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg)
    {
        if (DEBUG)
            Log.i(tag, msg);
    }

    public static void e(String tag, String msg)
    {
        if (DEBUG)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg)
    {
        if (DEBUG)
            Log.v(tag, msg);
    }
}
