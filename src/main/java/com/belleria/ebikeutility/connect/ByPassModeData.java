/*
 * Recognises bypass frames, whose first byte is page 0x1F, and decodes them. The CAN message ID is
 * read from bytes 1 to 4 as little-endian, the data length from byte 5, and the data from byte 6
 * to the end of the frame.
 */
package com.belleria.ebikeutility.connect;

import java.util.Arrays;

public class ByPassModeData {
    public Long canMsgID = null;
    public Integer canDataLen = null;
    public byte[] canData = null;

    private ByPassModeData() {

    }

    /**
     * Any exception while reading byte 0, such as from an empty or null array, makes the check
     * return false instead of throwing.
     */
    protected static boolean isByPassPage(byte[] rawBypassModeDataBytes) {
        boolean result = false;
        try {
            int page = ByteParser.getPage(rawBypassModeDataBytes);
            if (page == 0x1F) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    protected static ByPassModeData parse(byte[] rawBypassModeDataBytes) {
        ByPassModeData byPassModeData = null;
        try {

            byPassModeData = new ByPassModeData();
            // getLongValue does no length check, so a frame shorter than 5 bytes throws here and
            // parse returns null. A length byte of 0xFF becomes a null canDataLen, and canData
            // always runs to the end of the frame whatever the length byte says.
            byPassModeData.canMsgID = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 1, rawBypassModeDataBytes);
            byPassModeData.canDataLen = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 5, rawBypassModeDataBytes);
//            byte 7~14: can_data
            byPassModeData.canData = Arrays.copyOfRange(rawBypassModeDataBytes, 6, rawBypassModeDataBytes.length);

        } catch (Exception e) {
            e.printStackTrace();
            byPassModeData = null;
        }

        return byPassModeData;
    }
}
