/*
 * Keeps the last four fault-mask bytes and, when any of them changes, rebuilds the caller's error
 * list from the set bits. process_data detects the change, and process_data_offset turns each byte
 * into indexes 0 to 31 for ErrorCode.mappingList. The controller type is read from the manager
 * singleton at each lookup.
 */
package com.belleria.ebikeutility.connect;

import java.util.ArrayList;

public class ErrorProcess {

    protected ArrayList<ErrorCode> errorCodeArrayList;
    private byte b1 = 0;
    private byte b2 = 0;
    private byte b3 = 0;
    private byte b4 = 0;

    protected ErrorProcess(ArrayList<ErrorCode> errorCodeList){
        this.errorCodeArrayList = errorCodeList;
    }
    /**
     * Returns false and leaves the list untouched when all four bytes match the stored ones, so a
     * first call with four zero bytes changes nothing. Otherwise the list is cleared and refilled
     * in bit order; for example, byte2 = 0x04 adds the code for index 10.
     */
    protected boolean process_data(byte byte1,byte byte2,byte byte3,byte byte4){
        boolean isNeedUpdate = false;
        if( b1 != byte1) {
            b1 = byte1;
            isNeedUpdate = true;
        }
        if( b2 != byte2) {
            b2 = byte2;
            isNeedUpdate = true;
        }
        if( b3 != byte3) {
            b3 = byte3;
            isNeedUpdate = true;
        }
        if( b4 != byte4) {
            b4 = byte4;
            isNeedUpdate = true;
        }
        if(!isNeedUpdate){
            return  false;
        }
        errorCodeArrayList.clear();
        process_data_offset(b1,0);
        process_data_offset(b2,8);
        process_data_offset(b3,16);
        process_data_offset(b4,24);
        return  true;
    }


    private void process_data_offset(byte value,int bitOffset)
    {
        int i;
        for (i = 0; i < 8; i++) {
            if (isBitSet(value,i)) {
                int no = bitOffset + i;
                if(ErrorCode.mappingList(BaseEBikeManager.getInstance().getEBikeParser().eBikeHMI.m_ControllerType, no) != ErrorCode.NOER) {
                    errorCodeArrayList.add(ErrorCode.mappingList(BaseEBikeManager.getInstance().getEBikeParser().eBikeHMI.m_ControllerType, no));
                }
            }
        }
    }

    private static Boolean isBitSet(byte b, int bit)
    {
        return (b & (1 << bit)) != 0;
    }
}
