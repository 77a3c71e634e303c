/*
 * Handles firmware-update status packets whose first byte is 0x3C and streams the segments held in
 * firmwareUpdateData, which must be set before a send task runs. Success and failure reset the
 * state. A send request posts a task that sends segments from the requested one onward.
 */
package com.belleria.ebikeutility.connect;

import android.os.Handler;

import com.dorsavia.datamanager.MyLog;

import no.nordicsemi.android.ble.data.Data;

public class FirmwareUpdate {
    private static byte PAGE_ID = 0x3C;
    public FirmwareUpdateData firmwareUpdateData = null;
    private boolean isFirstSend = true;
    private Handler m_Handler = new Handler();
    public boolean parser(Data data , BaseEBikeParser.FirmwareUpdateListener updateListener){
        final byte[] value = data.getValue();
        int pageID = value[0];
        if( pageID != PAGE_ID ) {
            return  false;
        }

        // Byte 1 holds the status: 0 success, 1 failure, 2 send request. Other values change
        // nothing, but the packet still counts as handled.
        int status = ByteParser.getIntValue(ByteParser.FORMAT_UINT8,1,value);
        if( status == 0x00 ){
            resetData();
            if( updateListener != null) updateListener.onSuccess();
        }else
        if( status == 0x01 ){
            resetData();
            if( updateListener != null) updateListener.onFailed();
        }else
        if( status == 0x02 ){
            int delay =  0;
            // Only the first request after a reset calls onReady and sends at once. Later requests
            // clear the BLE queue and wait 500 ms before resending.
            if( !isFirstSend){
                delay = 500;
                EBikeManager.getInstance().clearBLEQueue();
            }else {
                if( updateListener != null)
                    updateListener.onReady();
            }
            isFirstSend = false;

            MyLog.v("sendDelay=" + delay);

            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int resend = ByteParser.getIntValue(ByteParser.FORMAT_UINT16,2,value);
                    MyLog.v("resend=" + resend);
                    // resend is a 1-based segment number read from bytes 2 and 3. For example,
                    // resend = 3 starts at list index 2 and sends segments 3 up to the list size.
                    // When DEBUG_RESEND is set, segment 100 is skipped once and the flag is
                    // cleared.
                    for( int i = resend-1; i < firmwareUpdateData.updateDataByteList.size(); i++ ){
                        int segement = i+1;
                        if( segement == 100 && EBikeManager.DEBUG_RESEND ){
                            EBikeManager.DEBUG_RESEND = false;
                        } else{
                            byte[] fwDATA = firmwareUpdateData.updateDataByteList.get(i);
                            EBikeManager.getInstance().sendFirmwareUpdateData(segement, fwDATA.length, fwDATA);
                        }
                    }
                }
            }, delay);
        }
        return  true;
    }

    private void  resetData( ){
        firmwareUpdateData = null; isFirstSend = true;
        // Removing queued callbacks stops a delayed resend from running after success or failure
        // has cleared firmwareUpdateData.
        m_Handler.removeCallbacksAndMessages(null);
    }
}
