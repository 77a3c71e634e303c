/*
 * Builds the byte arrays sent as requests to the bike. Each method returns a new array whose first
 * byte is a command code, followed by the argument, with numbers wider than a byte written lowest
 * byte first. The methods call none of each other and share only the bound UINT32_MAX_VALUE, so
 * each can be used alone. The range-checked builders (wheel_circumference, lockkey, checkkey,
 * autoPowerOff) return null when the argument is out of range, so callers must check for null
 * before sending. Many of the command codes are ones that WriteCommandType.convert maps back to
 * names.
 */
package com.belleria.ebikeutility.connect;

public class RequestData {
    private static int UINT16_MAX_VALUE = 65535;
    /**
     * Upper bound shared by lockkey, checkkey and autoPowerOff. Each rejects values at or above
     * it, so the largest argument they encode is 4294967294.
     */
    private static long UINT32_MAX_VALUE = 4294967295L;

    private static void writeControllerPackage(int paramInt, byte[] paramArrayOfByte)
    {
        return;
    }

    /**
     * Command 44, which WriteCommandType.convert names setUnitsOfMeasure. Only the low byte of
     * measurement.value is sent.
     */
    public static byte[] unitsOfMeasure(Measurement measurement)
    {
        byte[] arrayOfByte = new byte[2];
        arrayOfByte[0] = 44;
        arrayOfByte[1] = (byte)(0xFF & measurement.value);
        return arrayOfByte;
    }

    public static byte[] wheel_circumference(int wheelSize)
    {
        // Accepts 500 through 5000 inclusive and returns null otherwise. The value goes out low
        // byte first, so 2000 (0x07D0) becomes {2, 0xD0, 0x07}.
        if (wheelSize < 500 || wheelSize > 5000) {
            return null;
        }
        byte[] arrayOfByte = new byte[3];
        arrayOfByte[0] = 2;
        arrayOfByte[1] = ((byte)(wheelSize & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & wheelSize >> 8));
        return arrayOfByte;
    }

    /**
     * Only the low byte of mode is sent, so 257 goes out as 1.
     */
    public static byte[] assistMode(int mode)
    {
        byte[] arrayOfByte = new byte[2];
        arrayOfByte[0] = 1;
        arrayOfByte[1] = ((byte)(mode & 0xFF));
        return arrayOfByte;
    }

    /**
     * Sends command 4 followed by the key as four little-endian bytes; for example, key 0x01020304
     * becomes {4, 4, 3, 2, 1}. A key below 0, or at or above UINT32_MAX_VALUE, gives null.
     */
    public static byte[] lockkey(long key)
    {
        if ((key >= UINT32_MAX_VALUE) || (key < 0L)) {
            return null;
        }
        byte[] arrayOfByte = new byte[5];
        arrayOfByte[0] = 4;
        arrayOfByte[1] = ((byte)(key & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & key >> 8));
        arrayOfByte[3] = ((byte)(0xFF & key >> 16));
        arrayOfByte[4] = ((byte)(0xFF & key >> 24));
        return arrayOfByte;
    }

    /**
     * Uses the same range check and byte order as lockkey, under command 5.
     */
    public static byte[] checkkey(long key)
    {
        if ((key >= UINT32_MAX_VALUE) || (key < 0L)) {
            return null;
        }
        byte[] arrayOfByte = new byte[5];
        arrayOfByte[0] = 5;
        arrayOfByte[1] = ((byte)(key & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & key >> 8));
        arrayOfByte[3] = ((byte)(0xFF & key >> 16));
        arrayOfByte[4] = ((byte)(0xFF & key >> 24));
        return arrayOfByte;
    }

    public static byte[] clearkey()
    {
        return new byte[] { 6 };
    }

    /**
     * Returns null for 1 to 59 seconds and for values at or above UINT32_MAX_VALUE; 0 passes the
     * check, as does any count from 60 up. For example, 300 seconds (0x12C) encodes as {9, 0x2C,
     * 0x01, 0, 0}.
     */
    public static byte[] autoPowerOff(long seconds)
    {
        if (((seconds > 0L) && (seconds < 60L)) || (seconds >= UINT32_MAX_VALUE)) {
            return null;
        }
        byte[] arrayOfByte = new byte[5];
        arrayOfByte[0] = 9;
        arrayOfByte[1] = ((byte)(seconds & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & seconds >> 8));
        arrayOfByte[3] = ((byte)(0xFF & seconds >> 16));
        arrayOfByte[4] = ((byte)(0xFF & seconds >> 24));
        return arrayOfByte;
    }

    /**
     * Only the low byte of level is used. The third byte is always 0.
     */
    public static byte[] mainLight(int level)
    {
        byte[] arrayOfByte = new byte[3];
        // Command 7, which WriteCommandType.convert reports as lightControl.
        arrayOfByte[0] = 7;
        arrayOfByte[1] = ((byte)(level & 0xFF));
        arrayOfByte[2] = 0;
        return arrayOfByte;
    }

    public static byte[] powerOff()
    {
        // Command 8, which WriteCommandType.convert names HMIShutDown; there is no payload.
        return new byte[] { 8 };
    }

    public static byte[] sensitivity(int sensitivity)
    {
        byte[] arrayOfByte = new byte[2];
        arrayOfByte[0] = 11;
        arrayOfByte[1] = ((byte)(sensitivity & 0xFF));
        return arrayOfByte;
    }

    public static byte[] suspend_resume(int status)
    {
        byte[] arrayOfByte = new byte[2];
        arrayOfByte[0] = 12;
        // The plain cast keeps the low 8 bits, the same result the masks give elsewhere, so 256
        // sends 0.
        arrayOfByte[1] = ((byte)status);
        return arrayOfByte;
    }

    public static byte[] page(int pageID)
    {
        byte[] arrayOfByte = new byte[2];
        arrayOfByte[0] = 13;
        arrayOfByte[1] = ((byte)(pageID & 0xFF));
        return arrayOfByte;
    }

    public static byte[] page11_28()
    {
        // Fixed five-byte request: command 10 followed by four constant bytes.
        return new byte[] { 10, 72, 77, 67, 66 };
    }

    public static byte[] MTUPageMode(int mode)
    {
        // The cast keeps only the low byte of mode, under command 60.
        return new byte[] { 60, (byte) mode};
    }

    // Page ids follow the command byte; unused slots are zero-filled
    public static byte[] oncePage(Integer... ints)
    {

        // 19 bytes hold command 61 plus 18 page slots, so any ids past the eighteenth are dropped.
        // For example, oncePage(3, 5) yields {61, 3, 5} followed by sixteen zeros. A null element
        // throws NullPointerException at byteValue.
        byte[] bytes = new byte[19];
        int index    = 1;
        bytes[0]     = 61;
        for(int i = 0 ; index < 19 ; index++, i++){
            if(i < ints.length){
                bytes[index] = ints[i].byteValue();
            } else {
                bytes[index] = (byte) 0;
            }
        }

        return bytes;
    }

    public static byte[] loopPage(Integer... ints)
    {
        // Same layout as oncePage, differing only in command 62.
        byte[] bytes = new byte[19];
        int index    = 1;
        bytes[0]     = 62;
        for(int i = 0 ; index < 19 ; index++, i++){
            if(i < ints.length){
                bytes[index] = ints[i].byteValue();
            } else {
                bytes[index] = (byte) 0;
            }
        }

        return bytes;
    }


    // Packet number in bytes 1-2, then up to 16 bytes of data starting at the given offset
    public static byte[] mpfControllerUpdatePackage(int packetNumber, int offset, byte[] data)
    {
        // The header fills bytes 0 to 2 before the copy, so data can fill at most slots 3 to 18
        // (16 bytes). With offset 0 and a 40-byte array, the loop ends at i = 19 after copying
        // data[0..15].
        byte[] arrayOfByte = new byte[19];
        arrayOfByte[0] = 21;
        arrayOfByte[1] = ((byte)(packetNumber & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & packetNumber >> 8));
        int i = 3;
        // offset must index into data or the read throws. Copying stops after the
        // last source byte and the rest stays 0, so offset 32 of a 40-byte array fills slots
        // 3..10.
        int j = data.length;
        while (i < 19)
        {
            arrayOfByte[i] = data[offset];
            offset++;
            if (offset > j - 1) {
                break;
            }
            i++;
        }
        return arrayOfByte;
    }

    public static byte[] mpfControllerUpdateStart(int paramInt)
    {
        // Nine bytes: command 20, then paramInt as four little-endian bytes, then four constant
        // bytes. For example, 0x12345678 goes out as 0x78, 0x56, 0x34, 0x12.
        byte[] arrayOfByte = new byte[9];
        arrayOfByte[0] = 20;
        arrayOfByte[1] = ((byte)(paramInt & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & paramInt >> 8));
        arrayOfByte[3] = ((byte)(0xFF & paramInt >> 16));
        arrayOfByte[4] = ((byte)(0xFF & paramInt >> 24));
        arrayOfByte[5] = 65;
        arrayOfByte[6] = 67;
        arrayOfByte[7] = 70;
        arrayOfByte[8] = 87;
        return arrayOfByte;
    }

    public static byte[] mpfControllerUpdateEnd(int paramInt)
    {
        // Same layout as mpfControllerUpdateStart, with command 22 instead of 20.
        byte[] arrayOfByte = new byte[9];
        arrayOfByte[0] = 22;
        arrayOfByte[1] = ((byte)(paramInt & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & paramInt >> 8));
        arrayOfByte[3] = ((byte)(0xFF & paramInt >> 16));
        arrayOfByte[4] = ((byte)(0xFF & paramInt >> 24));
        arrayOfByte[5] = 65;
        arrayOfByte[6] = 67;
        arrayOfByte[7] = 70;
        arrayOfByte[8] = 87;
        return arrayOfByte;
    }

    public static byte[] controllerUpdateStart(int paramInt)
    {
        // Builds exactly the same bytes as mpfControllerUpdateStart for the same argument.
        byte[] arrayOfByte = new byte[9];
        arrayOfByte[0] = 20;
        arrayOfByte[1] = ((byte)(paramInt & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & paramInt >> 8));
        arrayOfByte[3] = ((byte)(0xFF & paramInt >> 16));
        arrayOfByte[4] = ((byte)(0xFF & paramInt >> 24));
        arrayOfByte[5] = 65;
        arrayOfByte[6] = 67;
        arrayOfByte[7] = 70;
        arrayOfByte[8] = 87;
        return arrayOfByte;
    }

    public static byte[] controllerUpdateEnd(int paramInt)
    {
        // Builds exactly the same bytes as mpfControllerUpdateEnd for the same argument.
        byte[] arrayOfByte = new byte[9];
        arrayOfByte[0] = 22;
        arrayOfByte[1] = ((byte)(paramInt & 0xFF));
        arrayOfByte[2] = ((byte)(0xFF & paramInt >> 8));
        arrayOfByte[3] = ((byte)(0xFF & paramInt >> 16));
        arrayOfByte[4] = ((byte)(0xFF & paramInt >> 24));
        arrayOfByte[5] = 65;
        arrayOfByte[6] = 67;
        arrayOfByte[7] = 70;
        arrayOfByte[8] = 87;
        return arrayOfByte;
    }
}
