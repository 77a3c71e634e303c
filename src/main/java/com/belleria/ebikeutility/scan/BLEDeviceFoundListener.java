/*
 * Callbacks from the scanner: one for each newly seen device, with a snapshot of all results so
 * far, and one when the scan times out.
 */
package com.belleria.ebikeutility.scan;

import android.bluetooth.le.ScanResult;

import java.util.ArrayList;

public interface BLEDeviceFoundListener {
    void onDeviceFound(ScanResult result, ArrayList<ScanResult> deviceList);
    void onTimeout();
}
