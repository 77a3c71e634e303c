/*
 * Drives the Bluetooth LE link to an e-bike on top of the Nordic BleManager: it checks the GATT
 * services on connect, runs a fixed setup sequence, and then passes device data and command
 * results to registered listeners. Notifications from the read and power characteristics go
 * straight to an EBikeParser. Writes to the indication characteristic go through a one-at-a-time
 * queue that moves on when the bike answers with an indication, when a write fails, or after a
 * five second timeout. Page requests are chained: each one-shot group of page IDs is written in
 * turn, the parser reports completion through oncePageComplete, and once no groups remain a
 * looping request for pages 51 to 53 is written. Firmware update progress is worked out from the
 * packets sent on the write-only characteristic, and resetData swaps in a fresh parser and
 * indication queue while the listener lists are kept.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.belleria.ebikeutility.BLEUUID;
import com.belleria.ebikeutility.ByteUtils;
import com.dorsavia.datamanager.MyLog;
import com.belleria.ebikeutility.connect.listener.EBikeByPassModeListener;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.listener.EBikeFirmwareUpdateListener;
import com.belleria.ebikeutility.connect.listener.EBikeHMIDataParserListener;
import com.belleria.ebikeutility.connect.listener.EBikeWriterListener;
import com.belleria.ebikeutility.connect.old.EbikeWriteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.WaitForValueChangedRequest;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

public class EbikeBleManager extends BleManager {
    /**
     * Milliseconds; used as the fallback delay before an unanswered indication write is dropped
     * from the queue, and as the timeout of the waitForWrite requests.
     */
    private final static int BLE_REQUEST_TIMEOUT = 5000;

    // key UUID_CHARACTERISTICS_EBIKE_READ for notifiy
    private BluetoothGattCharacteristic notifyCharacteristic;
    // key UUID_CHARACTERISTICS_EBIKE_WRITE for indications write
    private BluetoothGattCharacteristic writeWithIndications;
    /**
     * Target of the bypass-mode default and of firmware update packets sent by writeOnly;
     * isRequiredServiceSupported does not check it, so it can be null while connected.
     */
    private BluetoothGattCharacteristic writeOnly;
    /**
     * Power characteristic: its notifications go to the parser's power callback, it is read once
     * during setup, and resumeTask waits on it for a value whose first byte is 1.
     */
    private BluetoothGattCharacteristic notifyCharacteristic_power;
    // battery
    private BluetoothGattCharacteristic battery_level_characteristic;
    // device info
    private BluetoothGattCharacteristic deviceInfo_manufacturer_characteristic;
    private BluetoothGattCharacteristic deviceInfo_model_number_characteristic;
    private BluetoothGattCharacteristic deviceInfo_serial_number_characteristic;
    private BluetoothGattCharacteristic deviceInfo_hardware_revision_characteristic;
    private BluetoothGattCharacteristic deviceInfo_firmware_revision_characteristic;
    private BluetoothGattCharacteristic deviceInfo_software_revision_characteristic;
    /**
     * Service Changed characteristic, looked up only in isOptionalServiceSupported and not cleared
     * in onDeviceDisconnected.
     */
    private BluetoothGattCharacteristic generic_attribute_characteristic;
    // values filled with 0xFF mean "not set"
    private byte[] invalidValue10 = new byte[10];
    private byte[] invalidValue16 = new byte[16];
    /**
     * When non-null, initialize writes these bytes to writeOnly as the first step of connection
     * setup.
     */
    protected byte[] m_ByPassModeDefault = null;

    /**
     * Protected, so instances are made by subclasses or by classes in this package.
     */
    protected EbikeBleManager(Context context) {
        super(context);
    }

    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * manager; the indication timeout runnable runs there.
     */
    private Handler m_Handler = new Handler();
    /**
     * Pending indication writes; the head stays in the queue while its write is in flight and is
     * removed only by sendNextQueue or the timeout runnable, so a non-empty queue means a write is
     * already running.
     */
    private Queue m_WriteIndicationQueue = new LinkedList<EbikeWriteData>();
    private EBikeParser m_EBikeParser = new EBikeParser();
    private ArrayList<EBikeWriterListener> m_EBikeWriterListenerList = new ArrayList<EBikeWriterListener>();
    private ArrayList<EBikeHMIDataParserListener> m_EBikeHMIDataParserListenerList = new ArrayList<EBikeHMIDataParserListener>();
    private ArrayList<EBikeByPassModeListener> m_EBikeByPassModeListenerList = new ArrayList<>();
    private EBikeDataListener m_EBikeDataListener = null;
    private ArrayList<EBikeFirmwareUpdateListener> m_EBikeFirmwareUpdateListenerList = new ArrayList<EBikeFirmwareUpdateListener>();
    /**
     * One-shot page ID groups waiting to be requested, taken front first by requestPageOrder;
     * resetData does not clear it.
     */
    private ArrayList<Integer[]> m_OncePageIDList = new ArrayList<Integer[]>();
    /**
     * Loop request made once the one-shot groups run out; while it is non-null requestPageOrder
     * will not make another, and getControllerFirmwareInfo and resetData clear it so a new one can
     * be made.
     */
    private WriteRequest m_REQLoopPage = null;
    int percent = 0;

    /**
     * Clears the old parser's listener references before replacing it, then starts an empty
     * indication queue; the new parser receives its listeners only in the next initialize, and the
     * listener lists and pending page groups are kept.
     */
    public void resetData() {
        m_REQLoopPage = null;
        m_EBikeParser.setEBikeDataListener(null);
        m_EBikeParser.setBLEWriterListener(null);
        m_EBikeParser.setByPassModeListener(null);
        m_EBikeParser.setFirmwareUpdateListener(null);
        m_EBikeParser = new EBikeParser();
        m_WriteIndicationQueue = new LinkedList<EbikeWriteData>();
    }

    /**
     * Returns the current parser; after resetData this is a different object, so a reference taken
     * earlier points to the old parser.
     */
    public EBikeParser getEBikeParser() {
        return m_EBikeParser;
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice, and unregister removes only
     * the first copy, as ArrayList.remove does.
     */
    public void registerEBikeWriterListener(EBikeWriterListener listener) {
        m_EBikeWriterListenerList.add(listener);
    }

    public void unregisterEBikeWriterListener(EBikeWriterListener listener) {
        m_EBikeWriterListenerList.remove(listener);
    }

    public void registerEBikeHMIDataParserListener(EBikeHMIDataParserListener listener) {
        m_EBikeHMIDataParserListenerList.add(listener);
    }

    public void unregisterEBikeHMIDataParserListener(EBikeHMIDataParserListener listener) {
        m_EBikeHMIDataParserListenerList.remove(listener);
    }

    public void registerEBikeByPassModeListener(EBikeByPassModeListener listener) {
        m_EBikeByPassModeListenerList.add(listener);
    }

    public void unregisterEBikeByPassModeListener(EBikeByPassModeListener listener) {
        m_EBikeByPassModeListenerList.remove(listener);
    }

    public void registerEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener listener) {
        m_EBikeFirmwareUpdateListenerList.add(listener);
    }

    public void unregisterEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener listener) {
        m_EBikeFirmwareUpdateListenerList.remove(listener);
    }

    /**
     * Only stored here; it reaches the parser in the next initialize, so calling this
     * mid-connection does not change the current parser.
     */
    public void setEBikeDataListener(EBikeDataListener listener) {
        this.m_EBikeDataListener = listener;
    }

    /**
     * Cancels the Nordic request queue only; m_WriteIndicationQueue and any posted timeout
     * runnable stay as they are.
     */
    public void clearBLEQueue() {
        cancelQueue();
    }

    /**
     * Clearing m_REQLoopPage first means that when this group of pages 11 to 28 completes,
     * requestPageOrder builds and writes a fresh loop request instead of stopping.
     */
    protected void getControllerFirmwareInfo() {
        m_REQLoopPage = null;
        m_OncePageIDList.add(new Integer[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28});
        requestPageOrder();
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        // A new callback object per call; the characteristics it finds are stored in the outer
        // manager's fields.
        return new MyManagerGattCallback();
    }

    /*
     * Remove Bond status
     * */

    public void removeinternalBond() {
        // Enqueued on the BleManager request queue, so it runs after any requests already queued
        // there.
        super.removeBond().enqueue();
    }


    /*
     * indications Write
     * */
    public synchronized void writeIndications(EbikeWriteData ebikeWriteData) {
        // Silently dropped when the write characteristic is missing, which is also the case after
        // onDeviceDisconnected.
        if (writeWithIndications == null) {
            return;
        }
        // A non-empty queue means a write is in flight, so the new item only waits; an empty queue
        // means nothing is running, so the write starts at once. Example: three calls in a row
        // start the first write and leave two items waiting.
        if (m_WriteIndicationQueue.size() > 0) {
            m_WriteIndicationQueue.add(ebikeWriteData);
        } else {
            m_WriteIndicationQueue.add(ebikeWriteData);
            writeIndicationsToSlave();
        }
    }

    /*
    * Write Only
    * */

    protected void writeOnly(byte[] data) {
        // On each sent packet, one of 12 bytes whose first byte is 0x47 is taken as a firmware
        // update data packet, and its 16-bit index read at offset 1 gives the progress reported to
        // every firmware listener.
        writeCharacteristic(writeOnly, data).with(new DataSentCallback() {
            @Override
            public void onDataSent(BluetoothDevice device, Data data) {
                byte[] returnData = data.getValue();
                if (returnData != null && returnData[0] == (byte) 0x47 && returnData.length == 12) {
                    if (getEBikeParser().m_FirmwareUpdate.firmwareUpdateData != null) {
                        for (EBikeFirmwareUpdateListener listener : m_EBikeFirmwareUpdateListenerList) {
                            int updateDataIndex = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 1, returnData);
                            int count = getEBikeParser().m_FirmwareUpdate.firmwareUpdateData.updateDataByteList.size();
                            // Float division before scaling keeps the fraction; e.g. index 150 of
                            // 600 update chunks gives 0.25, so 25 percent, where integer division
                            // would give 0 for every index below the count.
                            int percent = (int) (((float) updateDataIndex / count) * 100);
                            listener.onProgress(percent);
                        }
                    }
                }
            }
        }).fail((device, status) -> {
            // data here is the byte array passed to writeOnly, not a Data object, so the logged
            // index is that of the packet this request carried.
            int updateDataIndex = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 1, data);
            MyLog.v("fail writeOnly done index=" + updateDataIndex);
        }).invalid(() -> {
            MyLog.v("writeOnly  invalid request");
        }).done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(BluetoothDevice device) {
                int updateDataIndex = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 1, data);
                MyLog.v("RequestCompleted writeOnly done index=" + updateDataIndex);
            }
        }).enqueue();
    }

    /*
     * indications Write Private in indications
     * */
    private void writeIndicationsToSlave() {
        // Reached with an empty queue after the last item has been polled, which ends the chain of
        // writes.
        if (m_WriteIndicationQueue.size() == 0) {
            return;
        }
        // peek, not poll: the item stays at the head until an indication, a failure or the timeout
        // removes it.
        EbikeWriteData ebikeWriteData = (EbikeWriteData) m_WriteIndicationQueue.peek();
        // A successful write only logs; the queue moves on when the bike's indication reaches the
        // callback set up in initialize, while invalid or failed writes advance it right away.
        writeCharacteristic(writeWithIndications, ebikeWriteData).with((device, data) -> {
        }).done(device -> {
            MyLog.v("FirmwareUpdate", "write characteristic " + ebikeWriteData.getOpName() + " data  done, data=" + ByteUtils.bytesToHex2(ebikeWriteData.getValue()));
        }).invalid(() -> {
            MyLog.v("FirmwareUpdate", "write characteristic " + ebikeWriteData.getOpName() + " data  invalid request");
            sendNextQueue();
        }).fail((device, status) -> {
            MyLog.v("FirmwareUpdate", "write characteristic " + ebikeWriteData.getOpName() + " data  failed: " + status);
            sendNextQueue();
        }).enqueue();
        // Posted after enqueue: if no indication arrives within BLE_REQUEST_TIMEOUT, the runnable
        // drops the head and writes the next item.
        m_Handler.postDelayed(m_SlaveIndicationResponseTimeout, BLE_REQUEST_TIMEOUT);
    }

    /**
     * It has already fired, so there is nothing to remove; it drops the unanswered head and starts
     * the next write, which posts a new timeout if items remain.
     */
    private Runnable m_SlaveIndicationResponseTimeout = new Runnable() {
        @Override
        public void run() {
            m_WriteIndicationQueue.poll();
            writeIndicationsToSlave();
        }
    };

    /**
     * Shared path after an indication or a failed or invalid write: removes the head, cancels its
     * timeout so that timeout cannot later drop the following item, then writes the next one.
     */
    private void sendNextQueue() {
        m_WriteIndicationQueue.poll();
        m_Handler.removeCallbacks(m_SlaveIndicationResponseTimeout);
        writeIndicationsToSlave();
    }

    /**
     * Handed to the parser in initialize; fans parser events out to the registered listener lists,
     * and oncePageComplete drives the next step of the page chain.
     */
    private BaseEBikeParser.DataListener m_DataListener = new BaseEBikeParser.DataListener() {
        @Override
        public void onWriteReady() {
            for (Iterator<EBikeWriterListener> iterator = m_EBikeWriterListenerList.iterator(); iterator.hasNext(); ) {
                EBikeWriterListener bleListener = iterator.next();
                bleListener.onReady();
            }
        }

        @Override
        public void onErrorCodeChange(ArrayList<ErrorCode> list) {
            for (Iterator<EBikeHMIDataParserListener> iterator = m_EBikeHMIDataParserListenerList.iterator(); iterator.hasNext(); ) {
                EBikeHMIDataParserListener l = iterator.next();
                l.onErrorCodeChange(list);
            }
        }

        @Override
        public void oncePageComplete() {
            MyLog.v("oncePageComplete");
            requestPageOrder();
        }
    };

    /**
     * Three cases: groups still pending send the next group; no groups and no loop request yet
     * make and send the loop request for pages 51, 52 and 53; no groups with a loop request
     * already made does nothing. After setup the order is 11 to 28, then 54 and 55, then the loop.
     */
    private void requestPageOrder() {
        MyLog.v("requestPageOrder");
        if (m_OncePageIDList.size() == 0 && m_REQLoopPage == null) {
            MyLog.v("requestPageOrder createWriteRequestLoopPage");
            m_REQLoopPage = createWriteRequestLoopPage(51, 52, 53);
            beginAtomicRequestQueue().add(m_REQLoopPage)
                    .enqueue();
            beginAtomicRequestQueue().cancelQueue();
        } else if (m_OncePageIDList.size() > 0) {
            MyLog.v("requestPageOrder m_OncePageIDList=" + m_OncePageIDList.size());
            // The group is removed before writing, so the parser's completion for it leads on to
            // the following group rather than a repeat.
            Integer[] ids = m_OncePageIDList.remove(0);
            // createWriteRequestOncePage sets the same ID list on the parser again when it builds
            // the request.
            m_EBikeParser.setOncePageIDCheckList(ids);
            beginAtomicRequestQueue().add(createWriteRequestOncePage(ids)).enqueue();
        }
    }

    // wait for the power notification starting with 1, then write the data
    public void resumeTask(EbikeWriteData ebikeWriteData) {
        // Both steps share one atomic queue, so no other request runs between the matching power
        // notification and the write. This write goes straight to the request queue, outside
        // m_WriteIndicationQueue and its timeout.
        beginAtomicRequestQueue()
                .add(waitForNotification(notifyCharacteristic_power)
                        .filter(value -> value != null && value[0] == 1)
                        .done(device -> MyLog.v("notify notifyCharacteristic_power data done"))
                        .invalid(() -> MyLog.v("notify notifyCharacteristic_power  invalid request"))
                        .fail((device, status) -> MyLog.v("notify notifyCharacteristic_power data failed: " + status)))
                .add(writeCharacteristic(writeWithIndications, ebikeWriteData).with((device, data) -> {
                    for (int i = 0; i < data.size(); i++) {
                        MyLog.v("write characteristic " + ebikeWriteData.getOpName() + " data[" + i + "]" + data.getByte(i));
                    }
                })
                        .done(device -> MyLog.v("write characteristic " + ebikeWriteData.getOpName() + " data  done"))
                        .invalid(() -> MyLog.v("write characteristic " + ebikeWriteData.getOpName() + " data  invalid request"))
                        .fail((device, status) -> MyLog.v("write characteristic " + ebikeWriteData.getOpName() + " data  failed: " + status)))
                .enqueue();
    }

    /**
     * Handed to the parser in initialize; forwards bypass-mode data to every registered listener
     * in list order.
     */
    private EBikeByPassModeListener m_EBikeByPassModeListener = new EBikeByPassModeListener() {
        @Override
        public void onDataCallback(ByPassModeData data) {
            for (Iterator<EBikeByPassModeListener> iterator = m_EBikeByPassModeListenerList.iterator(); iterator.hasNext(); ) {
                EBikeByPassModeListener listener = iterator.next();
                listener.onDataCallback(data);
            }
        }
    };

    /**
     * Handed to the parser in initialize; forwards firmware update ready, success and failure to
     * every registered firmware listener.
     */
    private BaseEBikeParser.FirmwareUpdateListener m_FirmwareUpdateListener = new BaseEBikeParser.FirmwareUpdateListener() {
        @Override
        public void onReady() {
            for (Iterator<EBikeFirmwareUpdateListener> iterator = m_EBikeFirmwareUpdateListenerList.iterator(); iterator.hasNext(); ) {
                EBikeFirmwareUpdateListener listener = iterator.next();
                listener.onReady();
            }
        }

        @Override
        public void onSuccess() {
            // Requests pages 11 to 28 again and lets a new loop request follow, before the
            // listeners hear of the success.
            getControllerFirmwareInfo();
            for (Iterator<EBikeFirmwareUpdateListener> iterator = m_EBikeFirmwareUpdateListenerList.iterator(); iterator.hasNext(); ) {
                EBikeFirmwareUpdateListener listener = iterator.next();
                listener.onSuccess();
            }
        }

        @Override
        public void onFailed() {
            for (Iterator<EBikeFirmwareUpdateListener> iterator = m_EBikeFirmwareUpdateListenerList.iterator(); iterator.hasNext(); ) {
                EBikeFirmwareUpdateListener listener = iterator.next();
                listener.onFailed();
            }
        }
    };

    /**
     * Used by BleManager for service discovery, disconnect handling and the setup sequence run
     * after connecting.
     */
    private class MyManagerGattCallback extends BleManagerGattCallback {

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // Any lookup may return null; a missing service leaves its characteristics null, which
            // makes the final check fail unless only writeOnly or the power characteristic is
            // affected.
            BluetoothGattService service_ebike = gatt.getService(BLEUUID.UUID_SERVICE_EBIKE);
            BluetoothGattService service_battery = gatt.getService(BLEUUID.UUID_SERVICE_BATTERY);
            BluetoothGattService service_deviceInfo = gatt.getService(BLEUUID.UUID_SERVICE_DEVICE_INFO);
            if (service_ebike != null) {
                notifyCharacteristic = service_ebike.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_EBIKE_READ);
                writeWithIndications = service_ebike.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_EBIKE_WRITE);
                writeOnly = service_ebike.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_EBIKE_CONTINUE_BY_PASS_MODE);
                notifyCharacteristic_power = service_ebike.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_EBIKE_POWER);
            }
            if (service_battery != null) {
                battery_level_characteristic = service_battery.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_BATTERY_LEVEL);
            }
            if (service_deviceInfo != null) {
                deviceInfo_serial_number_characteristic = service_deviceInfo.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_SERIAL_NUMBER);
                deviceInfo_manufacturer_characteristic = service_deviceInfo.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_MANUFACTURER_NAME);
                deviceInfo_model_number_characteristic = service_deviceInfo.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_MODEL_NUMBER);
                deviceInfo_hardware_revision_characteristic = service_deviceInfo.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_HARDWARE_REVISION);
                deviceInfo_firmware_revision_characteristic = service_deviceInfo.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_FIRMWARE_REVISION);
                deviceInfo_software_revision_characteristic = service_deviceInfo.getCharacteristic(BLEUUID.UUID_CHARACTERISTICS_SOFTWARE_REVISION);
            }
            // The read characteristic must support notifications, not just exist.
            final boolean read = notifyCharacteristic != null &&
                    (notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
            boolean writeRequest = false;
            if (writeWithIndications != null) {
                final int rxProperties = writeWithIndications.getProperties();
                // Only write with response counts; a characteristic that offers only write without
                // response fails the check.
                writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;

                // Write with response (WRITE REQUEST).
                writeWithIndications.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }

            // True only when every listed characteristic exists and both property checks pass;
            // writeOnly, the power characteristic and Service Changed are not needed to connect.
            return notifyCharacteristic != null && writeWithIndications != null && battery_level_characteristic != null
                    && deviceInfo_manufacturer_characteristic != null && deviceInfo_model_number_characteristic != null
                    && deviceInfo_serial_number_characteristic != null && deviceInfo_hardware_revision_characteristic != null
                    && deviceInfo_firmware_revision_characteristic != null && deviceInfo_software_revision_characteristic != null
                    && read && writeRequest;
        }

        @Override
        protected boolean isOptionalServiceSupported(BluetoothGatt gatt) {
            BluetoothGattService genericAttributeService = gatt.getService(BLEUUID.UUID_SERVICE_GENERIC_ATTRIBUTE);
            if (genericAttributeService != null) {
                generic_attribute_characteristic = genericAttributeService.getCharacteristic(BLEUUID.UUID_SERVICE_CHANGED);
            }
            // Depends only on whether the Service Changed characteristic was found.
            return (generic_attribute_characteristic != null);
        }

        @Override
        protected void onDeviceDisconnected() {
            // Cleared so writeIndications stops queuing and setup cannot use characteristics from
            // the old link; generic_attribute_characteristic is kept.
            notifyCharacteristic = null;
            writeWithIndications = null;
            writeOnly = null;
            notifyCharacteristic_power = null;

            battery_level_characteristic = null;
            deviceInfo_manufacturer_characteristic = null;
            deviceInfo_model_number_characteristic = null;
            deviceInfo_serial_number_characteristic = null;
            deviceInfo_hardware_revision_characteristic = null;
            deviceInfo_firmware_revision_characteristic = null;
            deviceInfo_software_revision_characteristic = null;
        }

        @Override
        protected void initialize() {
            super.initialize();
            // Initialize data
            Arrays.fill(invalidValue10, (byte) 0xFF);
            Arrays.fill(invalidValue16, (byte) 0xFF);
            // Listeners are attached here because resetData leaves a new parser with none; the
            // data listener is whatever setEBikeDataListener last stored, possibly null.
            m_EBikeParser.setBLEWriterListener(m_DataListener);
            m_EBikeParser.setByPassModeListener(m_EBikeByPassModeListener);
            m_EBikeParser.setEBikeDataListener(m_EBikeDataListener);
            m_EBikeParser.setFirmwareUpdateListener(m_FirmwareUpdateListener);

            // Notification Parser
            setNotificationCallback(notifyCharacteristic_power).with(m_EBikeParser.m_ProfileDataCallbackPower);
            // Callbacks are set before notifications are enabled further down, so values arriving
            // right after enabling already have a handler.
            setNotificationCallback(notifyCharacteristic).with(m_EBikeParser.m_ProfileDataCallback);
            // Write callback
            setIndicationCallback(writeWithIndications).with(new DataReceivedCallback() {
                @Override
                public void onDataReceived(BluetoothDevice device, Data data) {
                    // A 3-byte indication starting with 0x10 is a command reply: byte 1 is the
                    // command ID and byte 2 its status. E.g. 10 05 00 reports status byte 0 for
                    // command 5 to each writer listener, unless the ID is in checkOPCodeNativeUse.
                    if (data.size() == 3 && data.getByte(0) == 0x10) {//Indication
                        byte cmdid = data.getByte(1);
                        if (!checkOPCodeNativeUse(cmdid)) {//CMD ID
                            WriteCommandType cmdType = WriteCommandType.convert(cmdid);
                            WriteCommandStatus status = WriteCommandStatus.convert(data.getByte(2));
                            MyLog.v("data.getByte(1)=" + data.getByte(1) + ",data.getByte(2)=" + data.getByte(2));
                            for (Iterator<EBikeWriterListener> iterator = m_EBikeWriterListenerList.iterator(); iterator.hasNext(); ) {
                                EBikeWriterListener bleListener = iterator.next();
                                bleListener.onComplete(cmdType, status);
                            }
                        }
                    }
                    // Runs for every indication whatever its content, so any indication ends the
                    // wait for the current queued write.
                    sendNextQueue();
                }
            });

            // Config operation
            if (m_ByPassModeDefault != null) {
                beginAtomicRequestQueue()
                        .add(writeCharacteristic(writeOnly, m_ByPassModeDefault)
                                .fail((device, status) -> MyLog.v("write Characteristic not supported: " + status)))
                        .enqueue();
            }
            EBikeManager.getInstance().setCANBusAnalysis(SwitchStatus.off); // initialize CAN Analysis off
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // LE 2M PHY is asked for only on API 26 or later and only when the local adapter
                // supports it; a refusal is only logged.
                if (mBluetoothAdapter.isLe2MPhySupported()) {
                    setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK,
                            BluetoothDevice.PHY_OPTION_NO_PREFERRED)
                            // Optional, callback called when the request could not be executed.
                            .fail((device, status) -> MyLog.v("Requested PHY not supported: " + status))
                            .enqueue();
                }
            }

            // 517 is the largest ATT MTU the Android stack accepts; the peer may settle on a
            // smaller value, which the callback logs.
            beginAtomicRequestQueue().add(requestMtu(517)
                    .with((device, mtu) -> MyLog.v("MTU set to " + mtu))
                    // Optional, called when MTU change fails.
                    .fail((device, status) -> MyLog.v("Requested MTU not supported: " + status)))
                    .enqueue();
            // The serial number is read last because its callback tells the HMI listeners the data
            // is ready, by which point the other four strings have been stored.
            beginAtomicRequestQueue()
                    .add(createRequestDeviceInfoFirmwareRevision())
                    .add(createRequestDeviceInfoSoftwareRevision())
                    .add(createRequestDeviceInfoHardwareRevision())
                    .add(createRequestDeviceInfoModelNumber())
                    .add(createRequestDeviceInfoSerialNumber())
                    .enqueue();
            // Indications are enabled before the page writes below, since the bike's replies and
            // the write queue's progress arrive as indications.
            beginAtomicRequestQueue()
                    .add(enableIndications(writeWithIndications))
                    .enqueue();
            beginAtomicRequestQueue()
                    .add(createRequestEnableNotificationPower())
                    .add(createRequestReadNotificationPower())
                    .enqueue();
            // The MTU page mode write and enabling notifications on the read characteristic share
            // one atomic queue, so nothing else runs between them.
            beginAtomicRequestQueue()
                    .add(createWriteRequestIndicationsMTUPage())
                    .add(enableNotifications(notifyCharacteristic))
                    .enqueue();
            // Two one-shot groups are queued and the first is sent now; the second follows when
            // the parser reports the first complete, and the loop request after that.
            m_OncePageIDList.add(new Integer[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28});
            m_OncePageIDList.add(new Integer[]{54, 55});
            requestPageOrder();
        }
    }

    /**
     * Replies to command IDs in this set still advance the write queue but are not passed to
     * writer listeners.
     */
    private boolean checkOPCodeNativeUse(int code) {
        return code == 0x3C || code == 0x3D || code == 0x3E || code == 0x46 || code == 0x50 || code == 0x52;
    }


    /**
     * Reads the first byte as an unsigned battery level and only logs it; nothing is stored or
     * passed on.
     */
    private ReadRequest createRequestBatteryLevel() {
        ReadRequest request = readCharacteristic(battery_level_characteristic);
        request.with((device, data) -> {
            final int batteryLevel = data.getIntValue(Data.FORMAT_UINT8, 0);
            MyLog.v("read battery_percent: " + batteryLevel);
        });
        request.fail((device, status) -> {
            MyLog.v("read battery_level_characteristic not supported: " + status);
        });
        request.invalid(()->{
            MyLog.v("read battery_level_characteristic invalid request: ");
        });
        return request;
    }

    /**
     * A 10-byte all-0xFF value is the unset placeholder and becomes an empty string; otherwise the
     * whole value is decoded as a string from offset 0.
     */
    private ReadRequest createRequestDeviceInfoFirmwareRevision() {
        ReadRequest request = readCharacteristic(deviceInfo_firmware_revision_characteristic);
        request.with((device, data) -> {
            String firmwareRevision;
            if (Arrays.equals(invalidValue10, data.getValue())) {
                firmwareRevision = "";
            } else {
                firmwareRevision = data.getStringValue(0);
            }
            m_EBikeParser.eBikeHMI.firmVer = firmwareRevision;
            MyLog.v("firmware_version=" + firmwareRevision);
        });
        request.fail((device, status) -> {
            MyLog.v("read deviceInfo_software_revision_characteristic not supported: " + status);
        });
        return request;
    }

    private ReadRequest createRequestDeviceInfoSoftwareRevision() {
        ReadRequest request = readCharacteristic(deviceInfo_software_revision_characteristic);
        request.with((device, data) -> {
            if (Arrays.equals(invalidValue10, data.getValue())) {
                m_EBikeParser.eBikeHMI.swVer = "";
            } else {
                m_EBikeParser.eBikeHMI.swVer = data.getStringValue(0);
                // The dot-separated second field picks the data writer: "1.06.2" yields
                // MpfDataWriter, while "1.05.2" or a two-part "1.06" yield GenericDataWriter. No
                // writer is set when the placeholder is read. this inside the lambda is the
                // manager itself.
                String []splitArray =m_EBikeParser.eBikeHMI.swVer.split("\\.");
                if(splitArray.length>2&&splitArray[1].equals("06")){
                    BaseEBikeManager.getInstance().setDataWriter(new MpfDataWriter(this));
                }else{
                    BaseEBikeManager.getInstance().setDataWriter(new GenericDataWriter(this));
                }
            }
        });
        request.fail((device, status) -> {
            MyLog.v("read deviceInfo_software_revision_characteristic not supported: " + status);
        });
        return request;
    }

    private ReadRequest createRequestDeviceInfoHardwareRevision() {
        ReadRequest request = readCharacteristic(deviceInfo_hardware_revision_characteristic);
        request.with((device, data) -> {
            String hardwareRevision;
            if (Arrays.equals(invalidValue10, data.getValue())) {
                hardwareRevision = "";
            } else {
                hardwareRevision = data.getStringValue(0);
            }
            m_EBikeParser.eBikeHMI.hwVer = hardwareRevision;
            MyLog.v("hardware_version=" + hardwareRevision);
        });
        request.fail((device, status) -> {
            MyLog.v("read deviceInfo_hardware_revision_characteristic not supported: " + status);
        });
        return request;
    }

    private ReadRequest createRequestDeviceInfoModelNumber() {
        ReadRequest request = readCharacteristic(deviceInfo_model_number_characteristic);
        request.with((device, data) -> {
            String model_number;
            if (Arrays.equals(invalidValue10, data.getValue())) {
                model_number = "";
            } else {
                model_number = data.getStringValue(0);
            }
            m_EBikeParser.eBikeHMI.modelNumber = model_number;
            // Runs on every successful read, including when the placeholder gave an empty model
            // number.
            m_EBikeParser.eBikeHMI.setFirmType();
            MyLog.v("part_number=" + model_number);
        });
        request.fail((device, status) -> {
            MyLog.v("read deviceInfo_model_number_characteristic not supported: " + status);
        });
        return request;
    }

    private ReadRequest createRequestDeviceInfoSerialNumber() {
        ReadRequest request = readCharacteristic(deviceInfo_serial_number_characteristic);
        request.with((device, data) -> {
            String serial_number;
            // The serial number is checked against the 16-byte placeholder, unlike the 10-byte one
            // used for the other strings.
            if (Arrays.equals(invalidValue16, data.getValue())) {
                serial_number = "";
            } else {
                serial_number = data.getStringValue(0);
            }
            m_EBikeParser.eBikeHMI.serialNumber = serial_number;
            // HMI listeners are told onReady only here, so a failed serial read leaves them
            // without that call.
            for (Iterator<EBikeHMIDataParserListener> iterator = m_EBikeHMIDataParserListenerList.iterator(); iterator.hasNext(); ) {
                EBikeHMIDataParserListener l = iterator.next();
                l.onReady();
            }
        });
        request.fail((device, status) -> {
            MyLog.v("read deviceInfo_serial_number_characteristic not supported: " + status);
        });
        return request;
    }

    // write UUID_CHARACTERISTICS_EBIKE_WRITE One Time
    private WriteRequest createWriteRequestIndicationsMTUPage() {
        // Sends RequestData.MTUPageMode with the on value of SwitchStatus; setup writes it once,
        // paired with enabling notifications.
        WriteRequest request = writeCharacteristic(writeWithIndications, RequestData.MTUPageMode(SwitchStatus.on.value));
        request.with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("createWriteRequestIndicationsMTUPage data[" + i + "]" + data.getByte(i));
            }
        });
        request.done(device -> {
            MyLog.v("createWriteRequestIndicationsMTUPage done");
        });
        request.invalid(() -> {
            MyLog.v("createWriteRequestIndicationsMTUPage invalid request");
        });
        request.fail((device, status) -> MyLog.v("write characteristic page4 failed: " + status));
        return request;
    }

    // write UUID_CHARACTERISTICS_EBIKE_WRITE One Time
    private WriteRequest createWriteRequestIndicationsPage4() {
        // Returned without being queued; it runs only when added to a request queue.
        WriteRequest request = writeCharacteristic(writeWithIndications, RequestData.page(4));
        request.with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("write characteristic page4 data[" + i + "]" + data.getByte(i));
            }
        });
        request.done(device -> {
            MyLog.v("write characteristic page4 done");
        });
        request.invalid(() -> {
            MyLog.v("write characteristic page4 invalid request");
        });
        request.fail((device, status) -> MyLog.v("write characteristic page4 failed: " + status));
        return request;
    }

    private WaitForValueChangedRequest createWaitForValueChangeRequestPage4() {
        // Waits on the indication characteristic with waitForWrite and fails after
        // BLE_REQUEST_TIMEOUT milliseconds.
        WaitForValueChangedRequest request = waitForWrite(writeWithIndications);
        request.with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("waitForWrite data[" + i + "]" + data.getByte(i));
            }
        });
        request.done(device -> {
            MyLog.v("waitForWrite page4 done");
        });
        request.invalid(() -> {
            MyLog.v("waitForWrite page4 invalid request");
        });
        request.fail((device, status) -> MyLog.v("waitForWrite page4 failed: " + status));
        request.timeout(BLE_REQUEST_TIMEOUT);
        return request;
    }

    // write UUID_CHARACTERISTICS_EBIKE_WRITE One Time
    private WriteRequest createWriteRequestPage11_28() {
        // Sends RequestData.page11_28 with per-byte logging; like the other builders it is
        // returned unqueued.
        WriteRequest request = writeCharacteristic(writeWithIndications, RequestData.page11_28());
        request.with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("write characteristic page11_28 data[" + i + "]" + data.getByte(i));
            }
        });
        request.done(device -> {
            MyLog.v("write characteristic page11_28 done");
        });
        request.invalid(() -> {
            MyLog.v("write characteristic page11_28 invalid request");
        });
        request.fail((device, status) -> MyLog.v("write characteristic page11_28 failed: " + status));
        return request;
    }

    // write UUID_CHARACTERISTICS_EBIKE_WRITE One Time
    private WriteRequest createWriteRequestOncePage(Integer... idList) {
        // Sets the parser's check list when the request is built, before it is queued;
        // requestPageOrder sets the same IDs just before calling this.
        m_EBikeParser.setOncePageIDCheckList(idList);
        WriteRequest request = writeCharacteristic(writeWithIndications, RequestData.oncePage(idList));
        request.with((device, data) -> {
            for (int i = 0; i < data.size(); i++) {
                MyLog.v("createWriteRequestOncePage data[" + i + "]" + data.getByte(i));
            }
        });
        request.done(device -> {
            MyLog.v("createWriteRequestOncePage done");
        });
        request.invalid(() -> {
            MyLog.v("createWriteRequestOncePage invalid request");
        });
        request.fail((device, status) -> MyLog.v("createWriteRequestOncePage failed: " + status));
        return request;
    }

    // write UUID_CHARACTERISTICS_EBIKE_WRITE Loop
    private WriteRequest createWriteRequestLoopPage(Integer... idList) {
        // RequestData.loopPage receives the IDs, 51, 52 and 53 when called from requestPageOrder;
        // the send callback is empty, so only the outcome is logged.
        WriteRequest request = writeCharacteristic(writeWithIndications, RequestData.loopPage(idList));
        request.with((device, data) -> {
        });
        request.done(device -> {
            MyLog.v("createWriteRequestLoopPage done");
        });
        request.invalid(() -> {
            MyLog.v("createWriteRequestLoopPage invalid request");
        });
        request.fail((device, status) -> MyLog.v("createWriteRequestLoopPage failed: " + status));
        return request;
    }

    private WaitForValueChangedRequest createWaitForValueChangeRequestPage11_28() {
        // Same wait as the page 4 variant, with no per-byte logging.
        WaitForValueChangedRequest request = waitForWrite(writeWithIndications);
        request.with((device, data) -> {
        });
        request.done(device -> {
            MyLog.v("parserPager waitForWrite page11_28 done");
        });
        request.invalid(() -> {
            MyLog.v("waitForWrite page11_28 invalid request");
        });
        request.fail((device, status) -> {
            MyLog.v("waitForWrite page11_28 failed: " + status);
        });
        request.timeout(BLE_REQUEST_TIMEOUT);
        return request;
    }

    private WriteRequest createRequestEnableNotificationPower() {
        // Returned unqueued; setup pairs it with createRequestReadNotificationPower in one atomic
        // queue so the first read follows enabling.
        final WriteRequest request = enableNotifications(notifyCharacteristic_power);
        request.done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(BluetoothDevice device) {
                MyLog.v("enableNotifications notifyCharacteristic_power done");
            }
        });
        request.invalid(()->{
            MyLog.v("enableNotifications notifyCharacteristic_power invalid request");
        });
        request.fail((device, status) -> MyLog.v("enableNotifications notifyCharacteristic_power failed: " + status));
        return request;
    }

    private ReadRequest createRequestReadNotificationPower() {
        final ReadRequest request = readCharacteristic(notifyCharacteristic_power);
        request.with((device, data) -> {// skip empty value
            // An empty read is skipped so the status parser never gets a zero-length array.
            if (data.size() == 0) {
                return;
            }
            m_EBikeParser.bikeStatus.parser(data.getValue());
        });
        request.invalid(()->{
            MyLog.v("readCharacteristic power invalid request");
        });
        request.fail((device, status) -> MyLog.v("readCharacteristic power failed: " + status));
        return request;
    }
}
