/*
 * Returns absolute paths of the FIT, HMI firmware and controller firmware folders under the app's
 * external files directory, creating each folder whenever its path is asked for.
 */
package com.dorsavia.globe.common;

import android.content.Context;

import java.io.File;

/**
 * Folders under the app's external files directory, created when asked for.
 */
public class PathManager {

    public static String getFitStorage(Context context) {
        return getStorage(context, "FIT");
    }

    public static String getHmiFirmwareStorage(Context context) {
        return getStorage(context, "Firmware/HMI");
    }

    public static String getControllerFirmwareStorage(Context context) {
        return getStorage(context, "Firmware/Controller");
    }

    private static String getStorage(Context context, String folderName) {
        File folder = new File(context.getExternalFilesDir(null), folderName);
        // mkdirs also creates missing parents, so Firmware is made before Firmware/HMI; it returns
        // false for a folder that already exists, and the path is returned either way.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
