/*
 * Decodes CAN analysis frames, whose first byte is page 0x51, into one record per frame. The
 * layout is: CAN ID in bytes 1 to 4, data length in byte 5, data starting at byte 6, a source byte
 * at 14 and a 32-bit HMI timestamp at bytes 15 to 18. The raw frame and its uppercase hex are kept
 * with the decoded fields. Any exception during parse, including a missing or 0xFF length or
 * source byte, makes parse return null instead of a partial record.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.ebikeutility.ByteUtils;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class CANBusAnalysisData {
    /**
     * Together these sizes give the offsets parse uses: 1 page byte plus 4 ID bytes puts the
     * length at 5, the data at 6 to 13 and the source at 14.
     */
    public static final int CAN_ID_BYTE_SIZE = 4;
    public static final int CAN_LEN_BYTE_SIZE = 1;
    public static final int CAN_DATA_BYTE_SIZE = 8;
    //原始來自HMI的data
    public byte[] rawDataBytes = null;
    public String rawDataBytesHex = null;
    /**
     * Holds the ID bytes in reverse order, so the last wire byte comes first in canMsgIDHex.
     */
    public byte[] canMsgIDBytes = null;
    public Long canMsgID = null;
    public String canMsgIDHex;
    public Integer canDataLen = null;
    public byte[] canData = null;
    public CanSource canSource;
    public Long hmiTimeStamp = null;

    protected static boolean isCANBusAnalysisPage(byte[] rawBypassModeDataBytes) {
        boolean result = false;
        try {
            int page = ByteParser.getPage(rawBypassModeDataBytes);
            if (page == 0x51) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    protected static CANBusAnalysisData parse(byte[] rawDataBytes) {
        CANBusAnalysisData canBusAnalysisData = null;
        try {
            canBusAnalysisData = new CANBusAnalysisData();
            //原始來自HMI的data
            canBusAnalysisData.rawDataBytes = rawDataBytes;
            canBusAnalysisData.rawDataBytesHex = ByteUtils.bytesToHex2(rawDataBytes).toUpperCase();
            canBusAnalysisData.canMsgIDBytes = new byte[CAN_ID_BYTE_SIZE];
            System.arraycopy(rawDataBytes, 1, canBusAnalysisData.canMsgIDBytes, 0, canBusAnalysisData.canMsgIDBytes.length);
            // ArrayUtils.reverse works in place; the numeric canMsgID is decoded separately from
            // the unreversed frame.
            ArrayUtils.reverse(canBusAnalysisData.canMsgIDBytes);
            canBusAnalysisData.canMsgIDHex = ByteUtils.bytesToHex2(canBusAnalysisData.canMsgIDBytes).toUpperCase();
            canBusAnalysisData.canMsgID = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 1, rawDataBytes);
            // If this byte is 0xFF, canDataLen is null and unboxing it on the next line throws. A
            // length that runs past the frame end makes copyOfRange pad with zero bytes.
            canBusAnalysisData.canDataLen = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 5, rawDataBytes);
//            byte 7~14: can_data
            canBusAnalysisData.canData = Arrays.copyOfRange(rawDataBytes, 6, canBusAnalysisData.canDataLen + 6);
//            根據source別做分類
            canBusAnalysisData.canSource = CanSource.getCanSource(ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 14, rawDataBytes));
            // Needs a frame of at least 19 bytes; a shorter one throws and parse returns null.
            canBusAnalysisData.hmiTimeStamp = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 15, rawDataBytes);
        } catch (Exception e) {
            e.printStackTrace();
            canBusAnalysisData = null;
        }

        return canBusAnalysisData;
    }

    /**
     * Maps the wire source code to a direction: 0 is HMI_RX, 1 is HMI_TX, and any other code is
     * UNKNOWN, stored as -1.
     */
    public enum CanSource {
        UNKNOWN(-1),
        HMI_RX(0),
        HMI_TX(1);

        int value;

        CanSource(int canSource) {
            this.value = canSource;
        }

        public static CanSource getCanSource(int canSource) {
            switch (canSource) {
                case 0:
                    return HMI_RX;
                case 1:
                    return HMI_TX;
                default:
                    return UNKNOWN;
            }
        }
    }


}
