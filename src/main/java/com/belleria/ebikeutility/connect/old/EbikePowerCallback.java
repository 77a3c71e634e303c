/*
 * Receives profile data from the Nordic BLE library and reads its first byte, returning early when
 * that byte is absent. Also offers a static helper that renders a byte array as lowercase hex.
 */
package com.belleria.ebikeutility.connect.old;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

public class EbikePowerCallback implements ProfileDataCallback {

    EbikePowerCallback() {
    }

    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {

        final Byte status = data.getByte(0);

        if (status == null)
            return;
    }

    public static String bytesToHex3(byte[] bytes) {
        // A null array yields an empty string rather than an exception.
        if (bytes == null)
            return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // Masking with 0xFF keeps negative bytes to two digits, so byte -1 prints as "ff" instead
        // of the sign-extended "ffffffff".
        for (byte b : bytes) sb.append(String.format("%02x", new Integer(b & 0xFF)));
        return sb.toString();

    }

}
