/*
 * Decodes BLE notifications from an e-bike into the public HMI, battery, controller, data, motor,
 * status and error-report objects that callers read. Raw payloads arrive through
 * m_ProfileDataCallback. It first lets a subclass claim them through onChildDataReceived, then
 * sends short bypass packets to the bypass listener and cuts everything else into 20-byte pages.
 * Each page goes through parserData, which reads its page ID and dispatches it in parserPage to a
 * per-page decoder that writes fields in place; parserData also tracks a pending set of page IDs
 * for the one-shot oncePageComplete callback. Pages 5 and 10 raise onWriteReady once the
 * assist-mode count is known, and pages 40 and 55 feed four raw bytes to the error processor and
 * report the error list when it changes. A separate callback, m_ProfileDataCallbackPower, hands
 * its whole payload to bikeStatus without any paging.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothDevice;

import com.dorsavia.datamanager.MyLog;
import com.belleria.ebikeutility.connect.listener.EBikeByPassModeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Subclasses override onChildDataReceived and register listeners. The nested interfaces are
 * protected, so only this package and subclasses can implement them.
 */
public class BaseEBikeParser {

    /**
     * Nothing in this class invokes these callbacks; the field that holds the listener is
     * protected so subclasses can.
     */
    protected interface FirmwareUpdateListener{
        void onReady();
        void onSuccess();
        void onFailed();
    }

    /**
     * All three callbacks fire from inside the parsing path, so they run on the thread that calls
     * onDataReceived, and, for the page-driven ones, while parserData holds the instance lock.
     */
    protected interface DataListener{
        void onWriteReady();
        void oncePageComplete();
        /**
         * Receives m_ErrorProcess.errorCodeArrayList itself as the argument, not a copy made here.
         */
        void onErrorCodeChange(ArrayList<ErrorCode> errorCodeList);
    }

    /**
     * Must stay above m_ErrorProcess. Field initializers run in textual order, so moving this
     * below would leave errorReport null when the next line reads its list, and construction would
     * throw.
     */
    public ErrorReport errorReport = new ErrorReport();
    /**
     * Constructed with errorReport.errorCodeArrayList. The page 40 and page 55 decoders call its
     * process_data and report its errorCodeArrayList when that call returns true.
     */
    protected ErrorProcess m_ErrorProcess = new ErrorProcess(errorReport.errorCodeArrayList);

    /**
     * Decoders write straight into these public objects. Several pages write the same fields, so
     * each field holds the value from whichever page was parsed last, and -1 marks a field whose
     * read returned null.
     */
    public EBikeHMI eBikeHMI = new EBikeHMI();
    public EBikeBattery eBikeBattery = new EBikeBattery();
    public EBikeController eBikeController = new EBikeController();
    public EBikeData eBikeData = new EBikeData();
    public EBikeMotor eBikeMotor = new EBikeMotor();
    public BikeStatus bikeStatus = new BikeStatus();
    private EBikeByPassModeListener m_EBikeByPassModeListener;
    /**
     * Pages 2 and 3 carry no decoded fields here; their flags only gate page 4, which is ignored
     * until both have been seen. No code in this class clears any of these flags, so once set they
     * stay set for the life of the parser.
     */
    private boolean isPage2Read = false;
    private boolean isPage3Read = false;
    private boolean isPage4Read = false;
    private boolean isPage5Read = false;
    private boolean isPage6Read = false;
    private boolean isPage11Read = false;
    private boolean isPage28Read = false;

    /**
     * Sets the DataListener that receives write-ready, page-complete and error-change events.
     * Passing null silences all three.
     */
    public void setBLEWriterListener(DataListener dataListener){
        m_DataListener = dataListener;
    }

    /**
     * While this is null, bypass packets are parsed and then dropped.
     */
    public void setByPassModeListener(EBikeByPassModeListener listener){
        m_EBikeByPassModeListener = listener;
    }

    protected FirmwareUpdateListener m_FirmwareUpdateListener;
    protected FirmwareUpdate m_FirmwareUpdate = new FirmwareUpdate();

    public void setFirmwareUpdateListener(FirmwareUpdateListener firmwareUpdateListener){
        m_FirmwareUpdateListener = firmwareUpdateListener;

    }

    /**
     * Latches true the first time page 5 or page 10 decodes a non-negative assist-mode count while
     * a listener is set. Nothing here resets it, so onWriteReady fires at most once per instance.
     */
    private boolean m_IsWriteReady = false;
    private DataListener m_DataListener = null;

    /**
     * Lets callers poll the same latch instead of waiting for onWriteReady.
     */
    public boolean isWriteReady(){
        return m_IsWriteReady;
    }

    /**
     * Page IDs still awaited by the current one-shot check; parserData removes each ID as its page
     * arrives.
     */
    private HashSet<Integer> m_PageIDCheckSet = new HashSet<>();
    private boolean m_CheckPageIDMode = false;
    /**
     * Arms a one-shot check: oncePageComplete fires after every listed page ID has been parsed at
     * least once, in any order. Duplicate IDs collapse in the set. Calling again before completion
     * adds to the pending IDs rather than replacing them. With no arguments the mode is armed, but
     * no page can complete it. Example: with IDs 5, 6, 7, pages arriving as 6, 6, 5, 7 shrink the
     * set to {5,7}, {5,7}, {7}, {}, and the callback fires on page 7.
     */
    protected void setOncePageIDCheckList(Integer... args){
        m_CheckPageIDMode = true;
        m_PageIDCheckSet.addAll(Arrays.asList(args));
    }

    /**
     * Every notification on this channel goes whole to bikeStatus.parser, with no length check,
     * paging or subclass hook.
     */
    protected ProfileDataCallback m_ProfileDataCallbackPower = new ProfileDataCallback() {
        @Override
        public void onDataReceived(BluetoothDevice device, Data data) {
            bikeStatus.parser(data.getValue());
        }
    };

    /**
     * Routing order matters. The subclass hook wins first, then payloads under 20 bytes that
     * ByPassModeData recognises go to the bypass listener, and everything else is paged.
     */
    protected ProfileDataCallback m_ProfileDataCallback = new ProfileDataCallback() {
        @Override
        public void onDataReceived(BluetoothDevice device, Data data) {
            if (onChildDataReceived(device, data)) {
                return;
            } else if (data.getValue().length < 20 && ByPassModeData.isByPassPage(data.getValue())) {
                // A null parse result is dropped, as is any result while no bypass listener is
                // set.
                ByPassModeData bypassData = ByPassModeData.parse(data.getValue());
                if(m_EBikeByPassModeListener != null && bypassData != null){
                    m_EBikeByPassModeListener.onDataCallback(bypassData);
                }
            } else {
                // split the payload into 20-byte pages
                int page = data.getValue().length / 20;
                // Integer division drops any tail shorter than 20 bytes. A 45-byte payload gives
                // page = 2, the loop parses slices 0–19 and 20–39, and bytes 40–44 are never
                // parsed.
                for (int i = 0, total = 0; i < page; i++) {
                    int index = total;
                    int end = total = index + 20;
                    // total carries the running offset: on i=0 index=0 and end=20, on i=1 index=20
                    // and end=40. copyOfRange gives each decoder its own 20-byte array, so every
                    // offset in the decoders below is relative to the page start.
                    byte[] subData = Arrays.copyOfRange(data.getValue(), index, end);
                    parserData(subData);
                }
            }
        }
    };

    /**
     * Subclass hook that runs before any built-in routing. Return true to consume the packet so
     * that neither bypass handling nor paging sees it. The base version consumes nothing.
     */
    public boolean onChildDataReceived(BluetoothDevice device, Data data){
        return false;
    }

    /**
     * Synchronized on the instance, so pages from overlapping notifications are decoded one at a
     * time through here. The page is decoded before the check-list update, so when
     * oncePageComplete fires, the last awaited page's values are already stored.
     */
    synchronized private void parserData(byte[] data){
        if(data != null && data.length > 0){
            // An ID that no switch case lists is decoded by nothing, yet it still counts toward
            // the check list if it is pending.
            int currentPageID = ByteParser.getPage(data);
            parserPage(currentPageID, data);

            // A page whose ID is not pending, or any page while the mode is off, leaves the check
            // untouched.
            if(m_CheckPageIDMode && m_PageIDCheckSet.contains(currentPageID)){
                m_PageIDCheckSet.remove(currentPageID);
                // The mode is switched off before the callback runs. A listener that calls
                // setOncePageIDCheckList from inside oncePageComplete therefore starts a fresh
                // check that stays armed.
                if(m_PageIDCheckSet.size()==0){
                    m_CheckPageIDMode = false;
                    if(m_DataListener!=null){
                        m_DataListener.oncePageComplete();
                    }
                }
            }
        }
    }

    private void parserPage(int pageID, byte[] bytesData){
        // Two switches on the same ID: this one covers pages 40 and 51–55, the next covers 2–28.
        // The ranges do not overlap, so at most one decoder runs per page, and unlisted IDs are
        // ignored.
        switch (pageID){
            case 40:
                parserPager40(bytesData);
                break;
            case 51:
                parserPager51(bytesData);
                break;
            case 52:
                parserPager52(bytesData);
                break;
            case 53:
                parserPager53(bytesData);
                break;
            case 54:
                parserPager54(bytesData);
                break;
            case 55:
                parserPager55(bytesData);
                break;
            default:
                break;
        }
        // Only pages 2, 3, 4, 5, 6, 11 and 28 record that they were seen.
        switch (pageID){
            // Pages 2 and 3 only set flags; their contents are not decoded.
            case 2:
                isPage2Read = true;
                break;
            case 3:
                isPage3Read = true;
                break;
            case 4:
                // The decoder runs before the flag is set, and its gate depends only on pages 2
                // and 3. So isPage4Read is recorded even when the gate skipped the content.
                parserPage4(bytesData);
                isPage4Read = true;
                break;
            case 5:
                parserPage5(bytesData);
                isPage5Read = true;
                break;
            case 6:
                parserPage6(bytesData);
                isPage6Read = true;
                break;
            case 7:
                parserPager7(bytesData);
                break;
            case 8:
                parserPager8(bytesData);
                break;
            case 9:
                parserPager9(bytesData);
                break;
            case 10:
                parserPager10(bytesData);
                break;
            case 11:
                parserPager11(bytesData);
                isPage11Read = true;
                // Each string page, 11 through 28, is also logged as the lowercase hex of the full
                // 20-byte page after decoding.
                MyLog.v("parserPager11","bytes:"+bytesToHex3(bytesData));
                break;
            case 12:
                parserPager12(bytesData);
                MyLog.v("parserPager12","bytes:"+bytesToHex3(bytesData));
                break;
            case 13:
                parserPager13(bytesData);
                MyLog.v("parserPager13","bytes:"+bytesToHex3(bytesData));
                break;
            case 14:
                parserPager14(bytesData);
                MyLog.v("parserPager14","bytes:"+bytesToHex3(bytesData));
                break;
            case 15:
                parserPager15(bytesData);
                MyLog.v("parserPager15","bytes:"+bytesToHex3(bytesData));
                break;
            case 16:
                parserPager16(bytesData);
                MyLog.v("parserPager16","bytes:"+bytesToHex3(bytesData));
                break;
            case 17:
                parserPager17(bytesData);
                MyLog.v("parserPager17","bytes:"+bytesToHex3(bytesData));
                break;
            case 18:
                parserPager18(bytesData);
                MyLog.v("parserPager18","bytes:"+bytesToHex3(bytesData));
                break;
            case 19:
                parserPager19(bytesData);
                MyLog.v("parserPager19","bytes:"+bytesToHex3(bytesData));
                break;
            case 20:
                parserPager20(bytesData);
                MyLog.v("parserPager20","bytes:"+bytesToHex3(bytesData));
                break;
            case 21:
                parserPager21(bytesData);
                MyLog.v("parserPager21","bytes:"+bytesToHex3(bytesData));
                break;
            case 22:
                parserPager22(bytesData);
                MyLog.v("parserPager22","bytes:"+bytesToHex3(bytesData));
                break;
            case 23:
                parserPager23(bytesData);
                MyLog.v("parserPager23","bytes:"+bytesToHex3(bytesData));
                break;
            case 24:
                parserPager24(bytesData);
                MyLog.v("parserPager24","bytes:"+bytesToHex3(bytesData));
                break;
            case 25:
                parserPager25(bytesData);
                MyLog.v("parserPager25","bytes:"+bytesToHex3(bytesData));
                break;
            case 26:
                parserPager26(bytesData);
                MyLog.v("parserPager26","bytes:"+bytesToHex3(bytesData));
                break;
            case 27:
                parserPager27(bytesData);
                MyLog.v("parserPager27","bytes:"+bytesToHex3(bytesData));
                break;
            case 28:
                parserPager28(bytesData);
                isPage28Read = true;
                MyLog.v("parserPager28","bytes:"+bytesToHex3(bytesData));
                break;
        }
    }

    /**
     * Gated on pages 2 and 3. A page 4 that arrives first is discarded, not buffered, so its
     * battery values wait for the next page 4 after both flags are set. Layout: UINT8 fields at
     * 1–12, UINT16 capacity at 13–14, UINT8 health at 15, and UINT32 at 16–19, which fills the
     * 20-byte page.
     */
    private void parserPage4(byte[] bytesData){
        if(isPage2Read && isPage3Read) {
            Integer data = 0;
            // fields 1-12 are read but not stored
            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 1, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 2, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 3, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 4, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 5, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 6, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 7, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 8, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 9, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 10, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 11, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 12, bytesData);

            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 13, bytesData);
            // -1 stands for a field whose read returned null; the same default pattern repeats
            // through every decoder below.
            int fullChargeCapacity = -1;
            if (data != null) {
                fullChargeCapacity = data;
            }
            eBikeBattery.fullChargeCapacity = fullChargeCapacity;

            int batteryHealth = -1;
            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 15, bytesData);
            if (data != null) {
                batteryHealth = data;
            }
            eBikeBattery.batteryHealth = batteryHealth;

            // read but not stored
            data = ByteParser.getIntValue(ByteParser.FORMAT_UINT32, 16, bytesData);
        }
    }

    /**
     * Fields are packed back to back. UINT32 timer at 1–4, UINT16 wheel size at 5–6, UINT8 light
     * at 7 and sensitivity at 8, UINT16 charge count at 9–10, an unstored UINT32 at 11–14, UINT32
     * last charge time at 15–18, and the UINT8 assist-mode count at 19, the page's last byte.
     */
    private void parserPage5(byte[] bytesData){
        Integer data = 0;
        long autoShutSecond = -1;
        // Four-byte unsigned fields go through getLongValue because their range exceeds
        // Integer.MAX_VALUE. For example, the largest UINT32, 4294967295, fits only in a long.
        Long longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 1, bytesData);
        if(longData != null){
            autoShutSecond = longData;
        }
        eBikeHMI.shutDownTimer = autoShutSecond;

        int wheelSize = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 5, bytesData);
        if(data != null){
            wheelSize = data;
        }
        eBikeController.wheelSize = wheelSize;

        int lightStatus = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 7, bytesData);
        if(data != null){
            lightStatus = data;
        }
        // SwitchStatus.convert is handed -1 when the byte read returns null, so whatever it maps
        // -1 to becomes the light status.
        eBikeHMI.mainLightStatus = SwitchStatus.convert(lightStatus);

        int sensitivity = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 8, bytesData);
        if(data != null){
            sensitivity = data;
        }
        eBikeController.sensitivity = sensitivity;

        int chargeCount = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 9, bytesData);
        if(data != null){
            chargeCount = data;
        }
        eBikeBattery.chargeCount = chargeCount;

        // read but not stored
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT32, 11, bytesData);

        long lastChargeTime = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 15, bytesData);
        if(longData != null){
            lastChargeTime = longData;
        }
        eBikeBattery.lastChargeTime = lastChargeTime;

        int assistModeNum = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 19, bytesData);
        if(data != null){
            assistModeNum = data;
        }
        eBikeController.assistModeNum = assistModeNum;
        
        // Write readiness needs both a listener and an assist-mode count of at least 0. A page 5
        // decoded before setBLEWriterListener leaves the latch false, so the next qualifying page
        // 5 or 10 after registration fires it.
        if(m_DataListener != null && eBikeController.assistModeNum>=0) {
            // notify write ready the first time only
            if(!m_IsWriteReady){
                m_IsWriteReady = true;
                m_DataListener.onWriteReady();
            }
        }
    }

    /**
     * Error codes sit at the end of this page in the order motor (14–15), controller (16–17),
     * battery (18–19). Page 55 stores the same three fields in a different order, so offsets must
     * not be copied between the two decoders.
     */
    private void parserPage6(byte[] bytesData){
        Integer data = 0;

        int status = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 1, bytesData);
        if(data != null){
            status = data;
        }
        eBikeMotor.motorStatus = SwitchStatus.convert(status);

        int speedLimit = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 2, bytesData);
        if(data != null){
            speedLimit = data;
        }
        // Speed limit goes through the controller's setter rather than a direct field write, here
        // and on page 54.
        eBikeController.setSpeedLimit(speedLimit);

        int controllerTemperature = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 4, bytesData);
        if(data != null){
            controllerTemperature = data;
        }
        eBikeController.controllerTemperature = controllerTemperature;

        // fields 5-12 are read but not stored
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 5, bytesData);

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 6, bytesData);

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 7, bytesData);

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 9, bytesData);

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 10, bytesData);

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 12, bytesData);

        int motorErrorCode = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 14, bytesData);
        if(data != null){
            motorErrorCode = data;
        }
        errorReport.motorErrorCode = motorErrorCode;

        int controllerErrorCode = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 16, bytesData);
        if(data != null){
            controllerErrorCode = data;
        }
        errorReport.controllerErrorCode = controllerErrorCode;

        int batteryErrorCode = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 18, bytesData);
        if(data != null){
            batteryErrorCode = data;
        }
        errorReport.batteryErrorCode = batteryErrorCode;
    }

    /**
     * Pages 7 to 10 all start with assist mode at 1 and driving speed at 2–3. Assist mode is
     * stored only when the read returns a value, so a null read keeps the previous mode instead of
     * writing -1; the same holds on pages 40 and 55.
     */
    private void parserPager7(byte[] bytesData){
        Integer data = 0;
        Long longData = 0L;

        data = ByteParser.getValue(ByteParser.FORMAT_UINT8,1,bytesData);
        if(data != null){
            eBikeData.setAssistMode(data);
        }

        int drivingSpeed = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,2,bytesData);
        if(data != null) {
            drivingSpeed = data;
        }
        eBikeData.setDrivingSpeed(drivingSpeed);

        // read but not stored
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 4, bytesData);

        // Total time, trip distance and odometer are the UINT32 words at 6–9, 10–13 and 14–17.
        // Page 51 writes the same three fields from other offsets.
        long totalTime = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 6, bytesData);
        if(longData != null) {
            totalTime = longData;
        }
        eBikeData.totalTime = totalTime;

        long tripDistance = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 10, bytesData);
        if(longData != null) {
            tripDistance = longData;
        }
        eBikeData.tripDistance = tripDistance;

        long odometer = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 14, bytesData);
        if(longData != null) {
            odometer = longData;
        }
        eBikeData.odometer = odometer;

        int driveRange = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 18, bytesData);
        if(data != null) {
            driveRange = data;
        }
        eBikeData.driveRange = driveRange;
    }

    /**
     * Same header as page 7. Bytes 4–5 become torque value instead of being skipped, 14–17 become
     * pedalling power instead of odometer, and cadence takes 18–19.
     */
    private void parserPager8(byte[] bytesData){
        Integer data = 0;
        Long longData = 0L;

        data = ByteParser.getValue(ByteParser.FORMAT_UINT8,1,bytesData);
        if(data != null){
            eBikeData.setAssistMode(data);
        }

        int drivingSpeed = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,2,bytesData);
        if(data != null) {
            drivingSpeed = data;
        }
        eBikeData.setDrivingSpeed(drivingSpeed);

        int torqueValue = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,4,bytesData);
        if(data != null) {
            torqueValue = data;
        }
        eBikeData.setTorqueValue(torqueValue);

        long totalTime = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 6, bytesData);
        if(longData != null) {
            totalTime = longData;
        }
        eBikeData.totalTime = totalTime;

        long tripDistance = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 10, bytesData);
        if(longData != null) {
            tripDistance = longData;
        }
        eBikeData.tripDistance = tripDistance;

        long powerOfPedaling = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 14, bytesData);
        if(longData != null) {
            powerOfPedaling = longData;
        }
        eBikeData.powerOfPedaling = powerOfPedaling;

        int cadence = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 18, bytesData);
        if(data != null) {
            cadence = data;
        }
        eBikeData.cadence = cadence;
    }

    /**
     * Live battery and motor values. Battery current is read as SINT16 so negative readings keep
     * their sign: a field holding -150 stays -150 rather than becoming 65386.
     */
    private void parserPager9(byte[] bytesData){
        Integer data = 0;

        data = ByteParser.getValue(ByteParser.FORMAT_UINT8,1,bytesData);
        if(data != null){
            eBikeData.setAssistMode(data);
        }

        int drivingSpeed = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,2,bytesData);
        if(data != null) {
            drivingSpeed = data;
        }
        eBikeData.setDrivingSpeed(drivingSpeed);

        int remainingCapacity = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 4, bytesData);
        if(data != null) {
            remainingCapacity = data;
        }
        eBikeBattery.remainingCapacity = remainingCapacity;

        int batteryTemperature = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 6, bytesData);
        if(data != null) {
            batteryTemperature = data;
        }
        eBikeBattery.batteryTemperature = batteryTemperature;

        int batteryCurrent = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_SINT16, 7, bytesData);
        if(data != null) {
            batteryCurrent = data;
        }
        eBikeBattery.batteryCurrent = batteryCurrent;

        int batteryVoltage = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 9, bytesData);
        if(data != null) {
            batteryVoltage = data;
        }
        eBikeBattery.batteryVoltage = batteryVoltage;

        int motorTemperature = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 11, bytesData);
        if (data != null) {
            motorTemperature = data;
        }
        eBikeMotor.motorTemperature = motorTemperature;

        // read but not stored
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 12, bytesData);

        int motorRPM = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 14, bytesData);
        if(data != null) {
            motorRPM = data;
        }
        eBikeMotor.motorRPM = motorRPM;

        // read but not stored
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT32, 16, bytesData);
    }

    /**
     * Like page 5, this page carries the assist-mode count (offset 4) and can latch write
     * readiness. Bytes 8–13 are not read.
     */
    private void parserPager10(byte[] bytesData){
        Integer data = 0;

        data = ByteParser.getValue(ByteParser.FORMAT_UINT8,1,bytesData);
        if(data != null){
            eBikeData.setAssistMode(data);
        }

        int drivingSpeed = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,2,bytesData);
        if(data != null) {
            drivingSpeed = data;
        }
        eBikeData.setDrivingSpeed(drivingSpeed);

        int assistModeNum = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8,4,bytesData);
        if(data != null) {
            assistModeNum = data;
        }
        eBikeController.assistModeNum = assistModeNum;

        int batteryLevel = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 5, bytesData);
        if(data != null) {
            batteryLevel = data;
        }
        eBikeBattery.batteryLevel = batteryLevel;

        int fullChargeCapacity = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 6, bytesData);
        if(data != null) {
            fullChargeCapacity = data;
        }
        eBikeBattery.fullChargeCapacity = fullChargeCapacity;

        int mainLightStatus = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 14, bytesData);
        if (data != null) {
            mainLightStatus = data;
        }
        eBikeHMI.mainLightStatus = SwitchStatus.convert(mainLightStatus);

        // fields 15-18 are read but not stored
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8,15,bytesData);

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,16,bytesData);

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,18,bytesData);

        // Shares the m_IsWriteReady latch with page 5, so whichever of the two first arrives with
        // a valid count and a listener triggers onWriteReady.
        if(m_DataListener != null && eBikeController.assistModeNum>=0) {
            // notify write ready the first time only
            if(!m_IsWriteReady){
                m_IsWriteReady = true;
                m_DataListener.onWriteReady();
            }
        }
    }

    /**
     * Mixes live values, four raw error bytes and the last-charge timestamp; byte 15 is not read.
     */
    private void parserPager40(byte[] bytesData){
        Integer data = 0;
        Long longData = 0L;

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8,1,bytesData);
        if(data != null){
            eBikeData.setAssistMode(data);
        }

        int drivingSpeed = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,2,bytesData);
        if(data != null) {
            drivingSpeed = data;
        }
        eBikeData.setDrivingSpeed(drivingSpeed);

        // Bytes 4–7 go raw and signed to the error processor. Indexing them directly stays in
        // range because every page from the splitter is 20 bytes. The listener hears about it only
        // when process_data returns true.
        boolean processRes = m_ErrorProcess.process_data(
            bytesData[4],
            bytesData[5],
            bytesData[6],
            bytesData[7]);
        if(m_DataListener != null && processRes){
            m_DataListener.onErrorCodeChange(m_ErrorProcess.errorCodeArrayList);
        }

        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 8, bytesData);
        int torqueVoltage = -1;
        if(data != null){
            torqueVoltage = data;
        }
        eBikeData.torqueVoltage = torqueVoltage;

        int cw = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 10, bytesData);
        if(data != null){
            cw = data;
        }
        eBikeData.cw = cw;

        int ccw = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 11, bytesData);
        if(data != null){
            ccw = data;
        }
        eBikeData.ccw = ccw;

        int motorVoltage = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 12, bytesData);
        if(data != null){
            motorVoltage = data;
        }
        eBikeMotor.motorVoltage = motorVoltage;

        int throttleSignal = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 14, bytesData);
        if(data != null){
            throttleSignal = data;
        }
        eBikeController.throttleSignal = throttleSignal;

        long lastChargeDateTime = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 16, bytesData);
        if(longData != null){
            lastChargeDateTime = longData;
        }
        eBikeBattery.lastChargeDateTime = lastChargeDateTime;
    }

    /**
     * Pages 51–55 carry values that pages 4–10 and 40 also carry, at different offsets, so
     * changing one field's meaning means updating both families. Here odometer comes before trip
     * distance, the reverse of page 7, and bytes 18–19 are not read.
     */
    private void parserPager51(byte[] bytesData){
        Integer data = 0;
        Long longData = 0L;

        int batteryLevel = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 1, bytesData);
        if(data != null){
            batteryLevel = data;
        }
        eBikeBattery.batteryLevel = batteryLevel;

        int drivingSpeed = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,2,bytesData);
        if(data != null) {
            drivingSpeed = data;
        }
        eBikeData.setDrivingSpeed(drivingSpeed);

        long odometer = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32,4,bytesData);
        if(longData != null) {
            odometer = longData;
        }
        eBikeData.odometer = odometer;

        long tripDistance = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32,8,bytesData);
        if(longData != null) {
            tripDistance = longData;
        }
        eBikeData.tripDistance = tripDistance;

        int driveRange = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,12,bytesData);
        if(data != null) {
            driveRange = data;
        }
        eBikeData.driveRange = driveRange;

        long totalTime = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 14, bytesData);
        if(longData != null){
            totalTime = longData;
        }
        eBikeData.totalTime = totalTime;
    }

    /**
     * Temperatures, voltages and RPM packed from offset 1. Battery current is signed as on page 9,
     * and bytes 15–19 are not read.
     */
    private void parserPager52(byte[] bytesData){
        Integer data = 0;

        int batteryTemperature = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 1, bytesData);
        if (data != null) {
            batteryTemperature = data;
        }
        eBikeBattery.batteryTemperature = batteryTemperature;

        int batteryCurrent = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_SINT16, 2, bytesData);
        if(data != null) {
            batteryCurrent = data;
        }
        eBikeBattery.batteryCurrent = batteryCurrent;

        int batteryVoltage = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 4, bytesData);
        if(data != null) {
            batteryVoltage = data;
        }
        eBikeBattery.batteryVoltage = batteryVoltage;

        int remainingCapacity = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 6, bytesData);
        if(data != null) {
            remainingCapacity = data;
        }
        eBikeBattery.remainingCapacity = remainingCapacity;

        int controllerTemperature = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 8, bytesData);
        if(data != null) {
            controllerTemperature = data;
        }
        eBikeController.controllerTemperature = controllerTemperature;

        int motorTemperature = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 9, bytesData);
        if(data != null) {
            motorTemperature = data;
        }
        eBikeMotor.motorTemperature = motorTemperature;

        int motorVoltage = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 10, bytesData);
        if(data != null) {
            motorVoltage = data;
        }
        eBikeMotor.motorVoltage = motorVoltage;

        int motorRPM = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 12, bytesData);
        if(data != null) {
            motorRPM = data;
        }
        eBikeMotor.motorRPM = motorRPM;

        int throttleSignal = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8,14,bytesData);
        if(data != null){
            throttleSignal = data;
        }
        eBikeController.throttleSignal = throttleSignal;
    }

    /**
     * Pedalling data: cw and ccw bytes at 1 and 2, torque value at 3–4, and pedalling power as a
     * UINT32 at 7–10. Bytes 11–19 are not read.
     */
    private void parserPager53(byte[] bytesData){
        Integer data = 0;
        Long longData = 0L;

        int cw = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 1, bytesData);
        if(data != null){
            cw = data;
        }
        eBikeData.cw = cw;

        int ccw = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 2, bytesData);
        if(data != null){
            ccw = data;
        }
        eBikeData.ccw = ccw;

        int torqueValue = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,3,bytesData);
        if(data != null) {
            torqueValue = data;
        }
        eBikeData.setTorqueValue(torqueValue);

        int torqueVoltage = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 5, bytesData);
        if(data != null){
            torqueVoltage = data;
        }
        eBikeData.torqueVoltage = torqueVoltage;

        int cadence = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 5, bytesData);
        if(data != null) {
            cadence = data;
        }
        eBikeData.cadence = cadence;

        long powerOfPedaling = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 7, bytesData);
        if(longData != null){
            powerOfPedaling = longData;
        }
        eBikeData.powerOfPedaling = powerOfPedaling;
    }

    /**
     * Configuration and battery history. This page also sets assistModeNum, but unlike pages 5 and
     * 10 it never latches write readiness.
     */
    private void parserPager54(byte[] bytesData){
        Integer data = 0;
        Long longData = 0L;

        int assistModeNum = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 1, bytesData);
        if(data != null){
            assistModeNum = data;
        }
        eBikeController.assistModeNum = assistModeNum;

        int wheelSize = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 2, bytesData);
        if(data != null){
            wheelSize = data;
        }
        eBikeController.wheelSize = wheelSize;

        int speedLimit = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 4, bytesData);
        if(data != null){
            speedLimit = data;
        }
        eBikeController.setSpeedLimit(speedLimit);

        int motorStatus = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 6, bytesData);
        if(data != null){
            motorStatus = data;
        }
        eBikeMotor.motorStatus = SwitchStatus.convert(motorStatus);

        int batteryHealth = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 7, bytesData);
        if(data != null){
            batteryHealth = data;
        }
        eBikeBattery.batteryHealth = batteryHealth;

        int fullChargeCapacity = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 8, bytesData);
        if(data != null){
            fullChargeCapacity = data;
        }
        eBikeBattery.fullChargeCapacity = fullChargeCapacity;

        int chargeCount = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 10, bytesData);
        if(data != null){
            chargeCount = data;
        }
        eBikeBattery.chargeCount = chargeCount;

        long lastChargeTime = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 12, bytesData);
        if(longData != null){
            lastChargeTime = longData;
        }
        eBikeBattery.lastChargeTime = lastChargeTime;

        long lastChargeDateTime = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 16, bytesData);
        if(longData != null){
            lastChargeDateTime = longData;
        }
        eBikeBattery.lastChargeDateTime = lastChargeDateTime;

    }

    /**
     * Error bytes move to 8–11 here, and the numeric codes follow as controller (12–13), battery
     * (14–15), motor (16–17). Bytes 18–19 are not read.
     */
    private void parserPager55(byte[] bytesData){
        Integer data = 0;
        Long longData = 0L;

        data = ByteParser.getValue(ByteParser.FORMAT_UINT8,1,bytesData);
        if(data != null){
            eBikeData.setAssistMode(data);
        }

        int sensitivity = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 2, bytesData);
        if(data != null){
            sensitivity = data;
        }
        eBikeController.sensitivity = sensitivity;

        int mainLightStatus = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 3, bytesData);
        if (data != null) {
            mainLightStatus = data;
        }
        eBikeHMI.mainLightStatus = SwitchStatus.convert(mainLightStatus);



        long shutDownTimer = -1;
        longData = ByteParser.getLongValue(ByteParser.FORMAT_UINT32,4,bytesData);
        if(longData != null) {
            shutDownTimer = longData;
        }
        eBikeHMI.shutDownTimer = shutDownTimer;

        // Same error handling as page 40: the listener is told only when process_data reports a
        // change.
        boolean processRes = m_ErrorProcess.process_data(
                bytesData[8],
                bytesData[9],
                bytesData[10],
                bytesData[11]);
        if(m_DataListener != null && processRes){
            m_DataListener.onErrorCodeChange(m_ErrorProcess.errorCodeArrayList);
        }

        int controllerErrorCode = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 12, bytesData);
        if(data != null){
            controllerErrorCode = data;
        }
        errorReport.controllerErrorCode = controllerErrorCode;

        int batteryErrorCode = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 14, bytesData);
        if(data != null){
            batteryErrorCode = data;
        }
        errorReport.batteryErrorCode = batteryErrorCode;

        int motorErrorCode = -1;
        data = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 16, bytesData);
        if(data != null){
            motorErrorCode = data;
        }
        errorReport.motorErrorCode = motorErrorCode;
    }

    /**
     * String pages 11–28 each take 16 bytes starting at offset 1 through
     * ByteParser.getStringValue, so bytes 17–19 of each page are ignored. Pages 11–15 fill the
     * motor's serial halves, model and version strings.
     */
    private void parserPager11(byte[] bytesData){
        eBikeMotor.motorSerial1 = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager12(byte[] bytesData){
        eBikeMotor.motorSerial2 = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager13(byte[] bytesData){
        eBikeMotor.motorModel = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager14(byte[] bytesData){
        eBikeMotor.motorSWVer = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager15(byte[] bytesData){
        eBikeMotor.motorHWVer = ByteParser.getStringValue(1,bytesData,16);
    }

    /**
     * Pages 16–20 fill the controller's serial halves, model and version strings, in the same
     * order as the motor pages.
     */
    private void parserPager16(byte[] bytesData){
        eBikeController.controllerSerial1 = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager17(byte[] bytesData){
        eBikeController.controllerSerial2 = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager18(byte[] bytesData){
        eBikeController.controllerModel = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager19(byte[] bytesData){
        eBikeController.controllerSWVer = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager20(byte[] bytesData){
        eBikeController.controllerHWVer = ByteParser.getStringValue(1,bytesData,16);
    }

    /**
     * Pages 21–25 fill the battery's serial halves, model and version strings, in the same order
     * again.
     */
    private void parserPager21(byte[] bytesData){
        eBikeBattery.batterySerial1 = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager22(byte[] bytesData){
        eBikeBattery.batterySerial2 = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager23(byte[] bytesData){
        eBikeBattery.batteryModel = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager24(byte[] bytesData){
        eBikeBattery.batterySWVer = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager25(byte[] bytesData){
        eBikeBattery.batteryHWVer = ByteParser.getStringValue(1,bytesData,16);
    }

    /**
     * Pages 26–28 carry the motor, controller and battery manufacturer names, in that order.
     */
    private void parserPager26(byte[] bytesData){
        eBikeMotor.motorManufacturer = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager27(byte[] bytesData){
        eBikeController.controllerManufacturer = ByteParser.getStringValue(1,bytesData,16);
    }

    private void parserPager28(byte[] bytesData){
        eBikeBattery.batteryManufacturer = ByteParser.getStringValue(1,bytesData,16);
    }

    /**
     * Renders each byte as two lowercase hex digits with no separator. Masking with 255 turns a
     * signed byte such as -1 into 255, printed as ff, while 10 prints as 0a. A null array yields
     * an empty string, and the builder is presized to two characters per byte.
     */
    private static String bytesToHex3( byte[] bytes)
    {
        if( bytes == null)
            return "";

        StringBuilder stringbuilder = new StringBuilder(2 * bytes.length);
        int length = bytes.length;

        for(int i = 0; i < length; ++i) {
            byte b = bytes[i];
            stringbuilder.append(String.format("%02x", b & 255));
        }

        return stringbuilder.toString();
    }
}
