/*
 * Wraps an EbikeBleManager and exposes connection control, listener registration and bike commands
 * to the rest of the app. connect installs this class's connection and bonding observers, then
 * enqueues an asynchronous connect request whose outcome arrives only through those observers and
 * the success and fail callbacks. Those callbacks update m_ConnectStatus and then notify every
 * registered BLEConnectListener. Command methods send through a BLEDataWriter, and read methods
 * query the manager's EBikeParser. A subclass must assign m_EbikeBleManager, and set the writer
 * through setDataWriter, before calling the methods that use them.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dorsavia.datamanager.MyLog;
import com.belleria.ebikeutility.connect.listener.BLEConnectListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;
import com.belleria.ebikeutility.connect.listener.EBikeWriterListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.observer.BondingObserver;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

/**
 * 底層通訊的入口點
 */
public abstract class BaseEBikeManager {

    /**
     * Static, so all instances share it; in this class it is only read for the disconnect log
     * message.
     */
    protected static Context APP_CONTEXT;
    /**
     * getInstance returns this field directly, so it is null until something assigns it.
     */
    protected static BaseEBikeManager INSTANCE;

    /**
     * Starts as none; only the observer and fail callbacks below change it, to connected,
     * disconnected or failed.
     */
    private ConnectStatus m_ConnectStatus = ConnectStatus.none;
    /**
     * Null until a subclass assigns it; connect, disconnect, the writer and parser listener
     * methods, and every parser read dereference it.
     */
    protected EbikeBleManager m_EbikeBleManager = null;
    /**
     * Stored by connect and not cleared by disconnect, so the name and address getters return null
     * before the first connect and afterwards report the last device given.
     */
    private BluetoothDevice m_ConnectDevice = null;
    /**
     * Plain list: listeners run in registration order, the same listener added twice is called
     * twice, and remove drops only its first occurrence. A listener must not register or
     * unregister from inside onConnectStatusChange, because the callbacks iterate this list with a
     * for-each loop.
     */
    private ArrayList<BLEConnectListener> m_BLEConnectListenerList = new ArrayList<>();

    /**
     * Every command method below dereferences this, so setDataWriter must run first.
     */
    private BLEDataWriter bleDataWriter;

    protected static BaseEBikeManager getInstance() {
        return INSTANCE;
    }

    protected BaseEBikeManager() {

    }

    /**
     * @param bluetoothDevice 藍芽配對device
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        // getName is called on the argument before anything else, so a null device fails here and
        // no request is started.
        MyLog.v("com.belleria.ebikeutility.connect bluetoothDevice=" + bluetoothDevice.getName());
        m_ConnectDevice = bluetoothDevice;
        // The observers are attached before the request is enqueued, so connection events for this
        // request reach them.
        m_EbikeBleManager.setConnectionObserver(m_ConnectionObserver);
        m_EbikeBleManager.setBondingObserver(m_BondingObserver);
        // enqueue only queues the request, so connect returns at once. Auto-connect is on, and the
        // library retries up to 3 times, 1000 ms apart. Success only logs; failure moves the
        // status to failed and notifies listeners.
        m_EbikeBleManager.connect(bluetoothDevice)
                .useAutoConnect(true)
                .retry(3, 1000)
                .done(m_SuccessCallback)
                .fail(m_FailCallback)
                .enqueue();
    }

    public void disconnect() {
        // The disconnect is only queued, and resetData runs straight away without waiting for it;
        // onDeviceDisconnected calls resetData again when the link actually drops.
        m_EbikeBleManager.disconnect().enqueue();
        m_EbikeBleManager.resetData();
        MyLog.v("disconnect APP_CONTEXT=" + APP_CONTEXT);
    }

    /**
     * Reflects the most recent callback, not a live query; it stays none until the first connect
     * or fail event.
     */
    public ConnectStatus getConnectStatus() {
        return m_ConnectStatus;
    }

    public void registerBLEConnectListener(BLEConnectListener bleConnectListener) {
        m_BLEConnectListenerList.add(bleConnectListener);
    }

    public void unregisterBLEConnectListener(BLEConnectListener bleConnectListener) {
        m_BLEConnectListenerList.remove(bleConnectListener);
    }

    public void registerEBikeWriterListener(EBikeWriterListener eBikeWriterListener) {
        m_EbikeBleManager.registerEBikeWriterListener(eBikeWriterListener);
    }

    public void unregisterEBikeWriterListener(EBikeWriterListener eBikeWriterListener) {
        m_EbikeBleManager.unregisterEBikeWriterListener(eBikeWriterListener);
    }

    public void registerEBikeHMIDataParserListener(EBikeHMIDataParserListener eBikeHMIDataParserListener) {
        m_EbikeBleManager.registerEBikeHMIDataParserListener(eBikeHMIDataParserListener);
    }

    public void unregisterEBikeHMIDataParserListener(EBikeHMIDataParserListener eBikeHMIDataParserListener) {
        m_EbikeBleManager.unregisterEBikeHMIDataParserListener(eBikeHMIDataParserListener);
    }

    /**
     * Joins the five parser sections into one text block. The first section has no heading, and
     * each later one is preceded by a label line such as "batteryStr". For example, a battery map
     * with batteryLevel=85 adds the line "batteryLevel:85".
     */
    protected String testConvertToString() {
        String str = mapToString(m_EbikeBleManager.getEBikeParser().eBikeHMI.convertToMap());
        str += "batteryStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeBattery.convertToMap());
        str += "controllerStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeController.convertToMap());
        str += "dataStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeData.convertToMap());
        str += "motorStr\n" + mapToString(m_EbikeBleManager.getEBikeParser().eBikeMotor.convertToMap());
        return str;
    }

    /**
     * Writes one "key:value" line per entry in the map's insertion order; an empty map yields an
     * empty string.
     */
    private String mapToString(LinkedHashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            sb.append(key + ":" + map.get(key) + "\n");
        }
        return sb.toString();
    }

    public String getDeviceAddress() {
        return (m_ConnectDevice == null) ? null : m_ConnectDevice.getAddress();
    }

    public String getDeviceName() {
        return (m_ConnectDevice == null) ? null : m_ConnectDevice.getName();
    }

    public boolean isWriteReady() {
        return m_EbikeBleManager.getEBikeParser().isWriteReady();
    }

    /**
     * A controller sensitivity of -1 means the feature is unsupported; any other value counts as
     * supported.
     */
    public boolean isSupportSensitivity() {
        boolean result;
        if (getEBikeParser().eBikeController.sensitivity.intValue() == -1) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public void assistUp() {
        // Decodes the current mode from live bike data and asks AssistMode for the next one,
        // passing the controller's assistModeNum as well; only the resulting value is written.
        AssistMode assistMode = AssistMode.getMode(m_EbikeBleManager.getEBikeParser().eBikeData.assistMode);
        AssistMode nextAssistMode = AssistMode.nextMode(assistMode, m_EbikeBleManager.getEBikeParser().eBikeController.assistModeNum);
        bleDataWriter.writeAssistMode(nextAssistMode.value());
    }

    public void assistDown() {
        AssistMode assistMode = AssistMode.getMode(m_EbikeBleManager.getEBikeParser().eBikeData.assistMode);
        // Unlike assistUp, the previous mode is derived from the current mode alone.
        AssistMode previousAssistMode = AssistMode.previousMode(assistMode);
        bleDataWriter.writeAssistMode(previousAssistMode.value());
    }

    public void setLightControl(SwitchStatus switchStatus) {
        bleDataWriter.writeMainLight(switchStatus.value);
    }

    public void setHMIShutDown() {
        bleDataWriter.writeEbikePowerOff();
    }

    /**
     * Returns whatever the writer reports for the write request.
     */
    public boolean setWheelSize(int wheelSize) {
        return bleDataWriter.writeWheelCircumference(wheelSize);
    }

    /**
     * 鎖車
     */
    public boolean setLockKey(long key) {
        return bleDataWriter.writeLockKey(key);
    }

    /**
     * 解鎖
     */
    public boolean checkKey(long key) {
        return bleDataWriter.writeCheckKey(key);
    }

    public void clearKey() {
        bleDataWriter.writeClearKey();
    }

    public boolean setAutoPowerOffTime(long time) {
        return bleDataWriter.writeEbikeAutoPowerOff(time);
    }

    public void setSuspendResume(SuspendResumeStatus suspendResume) {
        bleDataWriter.writeSuspendResume(suspendResume);
    }

    public boolean setSensitivity(int sensitivity) {
        // Same -1 check as isSupportSensitivity: an unsupported controller gets false and nothing
        // is written.
        if (getEBikeParser().eBikeController.sensitivity.intValue() == -1) {
            return false;
        }
        return bleDataWriter.writeSensitivity(sensitivity);
    }

    public void setUnitsOfMeasure(Measurement measurement) {
        bleDataWriter.writeUnitsOfMeasure(measurement);
    }

    public EBikeParser getEBikeParser() {
        return m_EbikeBleManager.getEBikeParser();
    }

    public void getControllerFirmwareInfo() {
        m_EbikeBleManager.getControllerFirmwareInfo();
    }

    protected void setDataWriter(BLEDataWriter bleDataWriter) {
        this.bleDataWriter = bleDataWriter;
    }

    /**
     * Only the connected and disconnected events change state; connecting, failed-to-connect,
     * ready and disconnecting just log.
     */
    private ConnectionObserver m_ConnectionObserver = new ConnectionObserver() {
        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            MyLog.v("onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            MyLog.v("onDeviceConnected");
            // The status is set before the loop, so a listener that calls getConnectStatus sees
            // the new value; a successful connect passes a null reason.
            m_ConnectStatus = ConnectStatus.connected;
            for (BLEConnectListener bLEConnectListener : m_BLEConnectListenerList) {
                bLEConnectListener.onConnectStatusChange(m_ConnectStatus, null);
            }
        }

        @Override
        public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
            MyLog.v("onDeviceFailedToConnect");
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            MyLog.v("onDeviceReady");
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {
            MyLog.v("onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device, int reason) {
            MyLog.v("onDeviceDisconnected");
            // Parser data is reset before listeners hear of the disconnect, and the int reason is
            // boxed into the listener call.
            m_EbikeBleManager.resetData();
            m_ConnectStatus = ConnectStatus.disconnected;
            for (BLEConnectListener bLEConnectListener : m_BLEConnectListenerList) {
                bLEConnectListener.onConnectStatusChange(m_ConnectStatus, reason);
            }
        }
    };

    /**
     * Bonding events are only logged; they do not change the connection status.
     */
    private BondingObserver m_BondingObserver = new BondingObserver() {
        @Override
        public void onBondingRequired(BluetoothDevice device) {
            MyLog.v("onBondingRequired:" + device.getName());
        }

        @Override
        public void onBonded(BluetoothDevice device) {
            MyLog.v("onBonded:" + device.getName());
        }

        @Override
        public void onBondingFailed(BluetoothDevice device) {
            MyLog.v("onBondingFailed:" + device.getName());
        }
    };

    /**
     * Callback that is invoked when the request was completed successfully.
     */
    private SuccessCallback m_SuccessCallback = new SuccessCallback() {
        @Override
        public void onRequestCompleted(BluetoothDevice device) {
            MyLog.v("onRequestCompleted");
        }
    };

    /**
     * Callback that is invoked when the request was not completed due to an error.
     * When this method is invoked, the next request (if any) is started.
     */
    private FailCallback m_FailCallback = new FailCallback() {
        @Override
        public void onRequestFailed(BluetoothDevice device, int status) {
            MyLog.v("onRequestFailed");
            // A failed request, including a connect that ran out of retries, is reported as failed
            // with the request's status code.
            m_ConnectStatus = ConnectStatus.failed;
            for (BLEConnectListener bLEConnectListener : m_BLEConnectListenerList) {
                bLEConnectListener.onConnectStatusChange(m_ConnectStatus, status);
            }
        }
    };

}
