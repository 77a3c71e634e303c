/*
 * Serves as the singleton entry point: init builds the BLE manager and the SDK2 writer, and public
 * methods then send commands through that writer or raw frames through the BLE manager. Throttle
 * reads and writes turn CAN bus analysis on, send the request and start a 3000 ms timeout. The
 * parser's reply callback or the timeout then turns analysis off and fans the result out to
 * registered data listeners. A firmware update reads a file into 8-byte chunks, gives them to the
 * parser's update handler, then opens update mode.
 */
package com.belleria.ebikeutility.connect;

import android.content.Context;
import android.os.Handler;

import com.dorsavia.datamanager.MyLog;
import com.belleria.ebikeutility.connect.listener.EBikeByPassModeListener;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;
import com.belleria.ebikeutility.connect.listener.EBikeFirmwareUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class EBikeManager extends BaseEBikeManager {
    protected BLEDataWriterSDK2 m_BLEDataWriterSDK2  = null;
    private ArrayList<EBikeDataListener> m_EBikeDataListenerList = new ArrayList<>();
    /**
     * Milliseconds to wait for a throttle reply before listeners get onReadThrottleError.
     */
    public final static int TIMEOUT_CAN_BUS = 3000;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so init
     * must run on a thread that has one.
     */
    private Handler m_Handler = new Handler();
    //for debug
    public static boolean DEBUG_RESEND = false;
    /**
     * When set, firmwareUpdate drops the first chunk it reads and then resets this flag itself.
     */
    public static boolean DEBUG_FILE_FAIL = false;
    private FirmwareUpdateData m_FirmwareUpdateData = null;
    public static int VERSION = 11;
    private EBikeManager(){
    }

    /**
     * Must be called before getInstance or any other method, and it replaces any earlier instance.
     * The internal relay listener is handed to the BLE manager so throttle replies pass through
     * this class first. getInstance works on the last line because INSTANCE has just been
     * assigned.
     */
    public static void init(Context context) {
        APP_CONTEXT = context.getApplicationContext();
        INSTANCE = new EBikeManager();
        INSTANCE.m_EbikeBleManager = new EbikeBleManager(context);
        INSTANCE.m_EbikeBleManager.m_ByPassModeDefault = RequestDataSDK2.byPassMode(0);
        INSTANCE.m_EbikeBleManager.setEBikeDataListener(((EBikeManager)INSTANCE).m_EBikeDataListener);
        getInstance().m_BLEDataWriterSDK2 = new BLEDataWriterSDK2(INSTANCE.m_EbikeBleManager);
    }

    public static EBikeManager getInstance(){
        return (EBikeManager)INSTANCE;
    }

    //////////////////////////////////////////////////////////////////////////////
    //public method
    //////////////////////////////////////////////////////////////////////////////
    public void registerEBikeByPassModeListener(EBikeByPassModeListener eBikeByPassModeListener){
        m_EbikeBleManager.registerEBikeByPassModeListener(eBikeByPassModeListener);
    }

    public void unregisterEBikeByPassModeListener(EBikeByPassModeListener eBikeByPassModeListener){
        m_EbikeBleManager.unregisterEBikeByPassModeListener(eBikeByPassModeListener);
    }

    public void registerEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener ebfl){
        m_EbikeBleManager.registerEBikeFirmwareUpdateListener(ebfl);
    }

    public void unregisterEBikeFirmwareUpdateListener(EBikeFirmwareUpdateListener ebfl){
        m_EbikeBleManager.unregisterEBikeFirmwareUpdateListener(ebfl);
    }

    public void registerEBikeDataListener(EBikeDataListener eBikeDataListener){
        m_EBikeDataListenerList.add(eBikeDataListener);
    }

    public void unregisterEBikeDataListener(EBikeDataListener eBikeDataListener){
        m_EBikeDataListenerList.remove(eBikeDataListener);
    }

    /**
     * Each reply first cancels the pending timeout, so a reply that arrives in time is not
     * followed by a timeout error. It then turns CAN bus analysis off before forwarding to the
     * registered listeners.
     */
    protected EBikeDataListener m_EBikeDataListener = new EBikeDataListener() {
        @Override
        public void onReadThrottleListener(SwitchStatus throttleSwitch) {
            m_Handler.removeCallbacks(m_ThrottleTimeout);
            setCANBusAnalysis(SwitchStatus.off);
            for(EBikeDataListener listener : m_EBikeDataListenerList){
                listener.onReadThrottleListener(throttleSwitch);
            }
        }

        @Override
        public void onReadThrottleError() {
            m_Handler.removeCallbacks(m_ThrottleTimeout);
            setCANBusAnalysis(SwitchStatus.off);
            for(EBikeDataListener listener : m_EBikeDataListenerList){
                listener.onReadThrottleError();
            }
        }
    };

    public boolean setConfig(SPIConfig spiConfig){
        return m_BLEDataWriterSDK2.writeSPIConfig(spiConfig);
    }

    public void setDumpSPIFilePath(File file){
        DumpSpi.setOutputFilePath(file);
    }

    public void dumpSPI(SPIType spiType){
        m_BLEDataWriterSDK2.writeSpiError(spiType);
    }

    public void eraseSPI(SPIType spiType){
        m_BLEDataWriterSDK2.eraseSPI(spiType);
    }

    public void openByPassMode(){
        m_BLEDataWriterSDK2.writeByPasMode(1);//open
    }

    /**
     * {@link EBikeDataListener#onReadThrottleListener}
     * {@link EBikeDataListener#onReadThrottleError}
     *
     */
    public void readThrottleSwitch(){
        // Analysis is switched on before the request because the parser reads the throttle reply
        // from CAN bus analysis pages. The timeout is posted last and is cancelled by the relay
        // listener.
        setCANBusAnalysis(SwitchStatus.on);
        m_BLEDataWriterSDK2.readThrottleSwitch();
        m_Handler.postDelayed(m_ThrottleTimeout,TIMEOUT_CAN_BUS);
    }

    /**
     * {@link EBikeDataListener#onReadThrottleListener}
     * {@link EBikeDataListener#onReadThrottleError}
     * @param throttleStatus
     */
    public void writeThrottleSwitch(SwitchStatus throttleStatus){
        setCANBusAnalysis(SwitchStatus.on);
        m_BLEDataWriterSDK2.setThrottleSwitch(throttleStatus);
        // Reads the switch right after writing it, so listeners receive the resulting state
        // through the same reply path.
        m_BLEDataWriterSDK2.readThrottleSwitch();
        m_Handler.postDelayed(m_ThrottleTimeout,TIMEOUT_CAN_BUS);
    }

    public void setCANBusAnalysis(SwitchStatus switchStatus){
        m_BLEDataWriterSDK2.setCANBusAnalysis(switchStatus);
    }

    public void closeByPassMode(){
        m_BLEDataWriterSDK2.writeByPasMode(0);
    }

    public void writeByPassModeData(byte[] stageDelay , byte[] powerLevel ,byte[] remainDistance ){
        byte[] data = RequestDataSDK2.writeByPassMode(stageDelay,powerLevel,remainDistance);
        m_EbikeBleManager.writeOnly(data);
    }

    public boolean firmwareUpdate(UpdateType updateType,String path ){
        // Only sbc controllers take updates; other types return false before the file is opened.
        if(getEBikeParser().eBikeHMI.m_ControllerType != ControllerType.sbc){
            MyLog.v("FirmwareUpdate","firmwareUpdate return false m_ControllerType =" + getEBikeParser().eBikeHMI.m_ControllerType.name());
            return false;
        }
        File file = new File(path);
        // Missing files and names shorter than 13 characters are rejected. The name is also passed
        // to setFwVersionBytes.
        if(file.exists() && file.getName().length() >= 13){
            m_FirmwareUpdateData = new FirmwareUpdateData();
            m_FirmwareUpdateData.updateType = updateType;
            m_FirmwareUpdateData.setFwVersionBytes(file.getName());
            try (FileInputStream inputStream = new FileInputStream(file)) {
                byte[] buf = new byte[8];
                int len;
                // Each chunk is copied out because buf is reused on every read, and the last chunk
                // may be shorter: a 20-byte file gives chunks of 8, 8 and 4.
                while ((len = inputStream.read(buf, 0, 8)) != -1) {
                    if(DEBUG_FILE_FAIL){
                        DEBUG_FILE_FAIL = false;
                        continue;
                    }
                    m_FirmwareUpdateData.updateDataByteList.add(Arrays.copyOfRange(buf, 0, len));
                }
                // The chunks are placed in the parser's firmware-update handler before update mode
                // opens, so incoming update packets find them in place.
                m_EbikeBleManager.getEBikeParser().m_FirmwareUpdate.firmwareUpdateData = m_FirmwareUpdateData;
                openFirmwareUpdateMode();
            } catch (Exception e) {
                e.printStackTrace();
                m_FirmwareUpdateData = null;
                MyLog.v("FirmwareUpdate","Exception");
                return false;
            }
        } else {
            MyLog.v("FirmwareUpdate","firmwareUpdate return false file.exists() ="+file.exists() + ",name="+file.getName());
            return false;
        }
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////
    //private method
    //////////////////////////////////////////////////////////////////////////////

    private Runnable m_ThrottleTimeout = new Runnable() {
        @Override
        public void run() {
            // Runs only if no reply cancelled it within TIMEOUT_CAN_BUS; it turns analysis off and
            // reports the read as failed.
            setCANBusAnalysis(SwitchStatus.off);
            for(EBikeDataListener listener : m_EBikeDataListenerList){
                listener.onReadThrottleError();
            }
        }
    };

    private void openFirmwareUpdateMode(){
        m_BLEDataWriterSDK2.openFirmwareUpdateMode(m_FirmwareUpdateData);
    }

    //////////////////////////////////////////////////////////////////////////////
    //protected method
    //////////////////////////////////////////////////////////////////////////////

    protected void sendFirmwareUpdateData(int index,int size,byte[] data){
        // The chunk index, size and bytes are framed by RequestDataSDK2 and sent without waiting
        // for a response.
        m_EbikeBleManager.writeOnly(RequestDataSDK2.sendFirmwareUpdateData(index,size,data));
    }

    protected void clearBLEQueue(){
        m_EbikeBleManager.clearBLEQueue();
    }
}
