/*
 * Scans for Bluetooth LE devices that advertise the e-bike service UUID and tells the registered
 * listeners about each new device. A single shared instance keeps one result per device address in
 * insertion order, so each device is reported once per scan, in the order found. startScan clears
 * earlier results and arms a two-minute timeout. When the timeout fires, the scan stops and every
 * listener gets onTimeout. stopScan cancels the timeout and clears the scanning flag, whether or
 * not a scan is running.
 */
package com.belleria.ebikeutility.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.ParcelUuid;

import com.belleria.ebikeutility.BLEUUID;
import com.dorsavia.datamanager.MyLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class BLEScanner {

    /**
     * In milliseconds: 120000 ms gives two minutes of scanning before the timeout runnable stops
     * it.
     */
    private static final int TIME_OUT = 120000;
    private static BLEScanner INSTANCE = new BLEScanner();
    private BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Keyed by device address, with ScanResult values; the LinkedHashMap keeps discovery order for
     * getDeviceList.
     */
    private LinkedHashMap m_FoundDeviceMapList = new LinkedHashMap();
    private ArrayList<BLEDeviceFoundListener> m_DeviceFoundListenerList = new ArrayList<>();

    private boolean m_IsScanning = false;
    /**
     * Created on the thread that initialises the class, so the timeout runs on that thread's
     * looper.
     */
    private Handler m_Handler = new Handler();

    private ScanCallback m_ScanCallback = new ScanCallback() {
        @Override
        public synchronized void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            BluetoothDevice _Device = result.getDevice();

            if (!m_FoundDeviceMapList.containsKey(_Device.getAddress())) {
                m_FoundDeviceMapList.put(_Device.getAddress(), result);
                for (BLEDeviceFoundListener _Listener : m_DeviceFoundListenerList) {
                    // Each listener receives a fresh copy of all results found so far, including
                    // this one.
                    _Listener.onDeviceFound(result, getDeviceList() );
                }
            }
        }
    };

    private Runnable m_Ruannable_TimeOut = new Runnable() {
        @Override
        public void run() {
            // Stopping first clears m_IsScanning, so a listener can call startScan from onTimeout
            // to begin a new scan.
            stopScan();

            for (BLEDeviceFoundListener _Listener : m_DeviceFoundListenerList) {
                _Listener.onTimeout();
            }
        }
    };

    private BLEScanner() {
    }

    public static BLEScanner getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false without restarting if a scan is already running, or without starting when
     * Bluetooth is off (no scanner); otherwise earlier results are cleared.
     */
    public boolean startScan() {

        MyLog.v("m_IsScanning = " + m_IsScanning + "m_FoundDeviceMapList="+ m_FoundDeviceMapList.size());
        if (m_IsScanning || m_BluetoothAdapter.getBluetoothLeScanner() == null){
            return false;
        }

        // Removing any pending timeout before posting keeps exactly one timeout armed per scan.
        m_Handler.removeCallbacks(m_Ruannable_TimeOut);
        m_Handler.postDelayed(m_Ruannable_TimeOut, TIME_OUT);

        m_FoundDeviceMapList.clear();
        m_IsScanning = true;
        List<ScanFilter> filters = new ArrayList<>();
        // Restricts results to devices that advertise the e-bike service UUID.
        ScanFilter scanFilter = createScanFilter(BLEUUID.UUID_SERVICE_EBIKE);

        filters.add(scanFilter);

        m_BluetoothAdapter
                .getBluetoothLeScanner()
                .startScan(filters, new ScanSettings.Builder().build(), m_ScanCallback);
        return true;
    }

    public void stopScan() {

        MyLog.v("stopScan");
        // Any exception from the platform stop call is absorbed, for example when Bluetooth is off
        // and getBluetoothLeScanner returns null. The timeout and flag below are still reset.
        try {
            if (m_IsScanning)
                m_BluetoothAdapter
                        .getBluetoothLeScanner()
                        .stopScan(m_ScanCallback);
        } catch (Exception e) {

        }
        m_Handler.removeCallbacks(m_Ruannable_TimeOut);
        m_IsScanning = false;
    }

    /**
     * Returns a new list on each call, so callers can keep or change it without touching the
     * scanner's map.
     */
    public ArrayList<ScanResult> getDeviceList() {
        return new ArrayList<>( m_FoundDeviceMapList.values());
    }

    private ScanFilter createScanFilter(UUID uuid) {
        ScanFilter.Builder _ReturnBuilder = new ScanFilter.Builder();
        // Converts through the string form because ScanFilter takes a ParcelUuid.
        _ReturnBuilder.setServiceUuid(ParcelUuid.fromString(uuid.toString()));
        return _ReturnBuilder.build();
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice, and each remove
     * call drops one occurrence.
     */
    public void registerBLEDeviceFoundListener(BLEDeviceFoundListener listener) {
        m_DeviceFoundListenerList.add(listener);
    }

    public void unregisterBLEDeviceFoundListener(BLEDeviceFoundListener listener) {
        m_DeviceFoundListenerList.remove(listener);
    }
}
