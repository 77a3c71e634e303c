/*
 * Holds segmented update bytes and a three-byte version taken from characters 1, 2 and 7 of a
 * string, which must have at least eight characters; "abcdefgh" gives 'b', 'c', 'h'.
 */
package com.belleria.ebikeutility.connect;

import java.util.ArrayList;

public class FirmwareUpdateData {
    public UpdateType updateType;
    public ArrayList<byte[]> updateDataByteList = new ArrayList<>();
    public byte[] fwVersionBytes = new byte[3];
    protected void setFwVersionBytes(String ver){
        fwVersionBytes[0] = (byte)ver.charAt(1);
        fwVersionBytes[1] = (byte)ver.charAt(2);
        fwVersionBytes[2] = (byte)ver.charAt(7);
    }
}
