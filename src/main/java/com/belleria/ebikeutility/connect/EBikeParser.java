/*
 * Routes each BLE notification through a fixed chain: the firmware-update handler, then the SPI
 * dump parser, then CAN bus analysis pages. The first handler that claims the packet ends the
 * chain. Only the throttle frame in the analysis stream is decoded here, and its result goes to
 * the listener set by setEBikeDataListener.
 */
package com.belleria.ebikeutility.connect;

import android.bluetooth.BluetoothDevice;

import com.belleria.ebikeutility.connect.listener.EBikeDataListener;

import no.nordicsemi.android.ble.data.Data;

public class EBikeParser extends BaseEBikeParser {
    private EBikeDataListener m_EBikeDataListener = null;
    private ByPassModeListener m_ByPassModeListener = null;
    private DumpSpi m_DumpSpi = new DumpSpi();

    public EBikeParser() {
    }
    public void setEBikeDataListener(EBikeDataListener eBikeDataListener ){
        m_EBikeDataListener = eBikeDataListener;
    }

    @Override
    public boolean onChildDataReceived(BluetoothDevice device, Data data) {
        // Returns true when one of these handlers consumed the packet, and false when none took
        // it.
        if (m_FirmwareUpdate.parser(data,m_FirmwareUpdateListener)) {
            return true;
        }else if(m_DumpSpi.parser(data.getValue())){
            return true;
        }else {
            // Analysis pages are recognised only when shorter than 20 bytes. Any recognised page
            // returns true, even when it is not the throttle frame.
            if(data.getValue().length < 20  && CANBusAnalysisData.isCANBusAnalysisPage(data.getValue())){
                CANBusAnalysisData canBusAnalysisData = CANBusAnalysisData.parse(data.getValue());
                // The throttle frame has 8 data bytes and message ID 000001AF, and is received on
                // the HMI side. Its first byte, read as unsigned 8-bit, gives the state: 1 is on
                // and any other value is off.
                if(canBusAnalysisData != null && canBusAnalysisData.canDataLen == 8
                        && canBusAnalysisData.canMsgIDHex.equals( "000001AF")
                        && canBusAnalysisData.canSource == CANBusAnalysisData.CanSource.HMI_RX){
                    Integer throttleValue = ByteParser.getIntValue(ByteParser.FORMAT_UINT8,0, canBusAnalysisData.canData);
                    if(throttleValue != null){
                        bikeStatus.throttleSwitch = throttleValue == 1 ? SwitchStatus.on : SwitchStatus.off;
                        // The data listener must be set before such a frame arrives, or this call
                        // throws.
                        m_EBikeDataListener.onReadThrottleListener(bikeStatus.throttleSwitch);
                    } else {
                        m_EBikeDataListener.onReadThrottleError();
                    }
                }
                return true;
            }
        }
        return false;
    }

    protected interface ByPassModeListener {
        void onDataCallback(ByPassModeData data);
    }
}
