/*
 * Decodes little-endian integer fields from frame byte arrays. Each FORMAT constant keeps its byte
 * width in the low nibble, which the length checks use. getValue returns raw values; getIntValue
 * turns an all-ones field into null as a "no value" marker; getLongValue keeps the full unsigned
 * 32-bit range. getPage and isError both read byte 0 as an unsigned value.
 */
package com.belleria.ebikeutility.connect;

public class ByteParser {
    /**
     * The low nibble is the width in bytes (0x11 is 1, 0x12 is 2, 0x14 is 4). The getters here
     * return null for the FLOAT and SFLOAT formats.
     */
    static final int FORMAT_UINT8 = 0x11;
    static final int FORMAT_SINT8 = 0x21;
    static final int FORMAT_UINT16 = 0x12;
    static final int FORMAT_UINT32 = 0x14;
    static final int FORMAT_SINT16 = 0x22;
    static final int FORMAT_SINT32 = 0x24;
    static final int FORMAT_FLOAT = 0x34;
    static final int FORMAT_SFLOAT = 0x32;

    static int isError(byte[] rawDataBytes) {
        return ByteParser.unsignedByteToInt(rawDataBytes[0]);
    }

    static int getPage(byte[] rawDataBytes) {
        return ByteParser.unsignedByteToInt(rawDataBytes[0]);
    }

    /**
     * Copies offsetLen bytes from offset into a String using the platform default charset. It
     * returns null for a null array or when the range passes the end; for example, offset 2 with
     * length 4 needs at least 6 bytes.
     */
    static String getStringValue(int offset, byte[] bytes, int offsetLen) {
        String str = null;
        if (bytes != null && offset + offsetLen <= bytes.length) {
            byte b[] = new byte[offsetLen];
            for (int i = 0; i < b.length; i++) {
                b[i] = bytes[offset + i];
            }
            str = new String(b);
        }
        return str;
    }

    public static Integer getValue(int format, int offset, byte[] value) {
        Integer result;
        // Bounds check from the format width: UINT16 at offset 3 needs a length of at least 5,
        // otherwise the result is null rather than an exception.
        if ((offset + getTypeLen(format)) > value.length) {
            return null;
        }
        switch (format) {
            case FORMAT_UINT8:
                result = ByteParser.unsignedByteToInt(value[offset]);
                break;

            case FORMAT_UINT16:
                int u16 = ByteParser.unsignedBytesToInt(value[offset], value[offset + 1]);
                result = u16;
                break;

            case FORMAT_SINT16:
                u16 = ByteParser.unsignedBytesToInt(value[offset], value[offset + 1]);
                int sint16 = ByteParser.unsignedToSigned(u16, 16);
                result = sint16;
                break;

            case FORMAT_UINT32:
                // Stored in an int, so values of 2^31 and above come out negative; bytes 00 00 00
                // 80 give -2147483648.
                result = ByteParser.unsignedBytesToInt(value[offset], value[offset + 1], value[offset + 2], value[offset + 3]);
                break;

            default:
                return null;
        }
        return result;
    }

    /**
     * No bounds check and only UINT32 is handled: an offset too close to the end throws
     * ArrayIndexOutOfBoundsException, which the shown callers catch.
     */
    public static Long getLongValue(int format, int offset, byte[] value) {
        Long result;
        switch (format) {

            case FORMAT_UINT32:
                result = ByteParser.unsignedBytesToLong(value[offset], value[offset + 1], value[offset + 2], value[offset + 3]);
                break;

            default:
                return null;
        }
        return result;
    }

    public static Integer getIntValue(int format, int offset, byte[] value) {
        if ((offset + getTypeLen(format)) > value.length) {
            return null;
        }
        Integer result = null;
        switch (format) {
            case FORMAT_UINT8:
                int u8 = ByteParser.unsignedByteToInt(value[offset]);
                // 0xFF is treated as "no value": byte 0x64 gives 100, but byte 0xFF gives null.
                result = (u8 != 0xff) ? u8 : null;
                break;

            case FORMAT_UINT16:
                int u16 = ByteParser.unsignedBytesToInt(value[offset], value[offset + 1]);
                result = (u16 != 0xffff) ? u16 : null;
                break;

            case FORMAT_SINT16:
                u16 = ByteParser.unsignedBytesToInt(value[offset], value[offset + 1]);
                int sint16 = ByteParser.unsignedToSigned(u16, 16);
                // The sign conversion runs first, so the raw pattern FFFF appears as -1 and is
                // mapped to null.
                result = (sint16 != -1) ? sint16 : null;
                break;

            case FORMAT_UINT32:
                int u32 = ByteParser.unsignedBytesToInt(value[offset], value[offset + 1], value[offset + 2], value[offset + 3]);
                // FF FF FF FF decodes to the int -1 and is mapped to null.
                result = (u32 != -1) ? u32 : null;
                break;

            default:
                return null;
        }
        return result;
    }

    /**
     * Convert two bytes to an unsigned 16-bit int (little endian)
     */
    private static int unsignedBytesToInt(byte b0, byte b1) {
        // The first byte is the low byte: bytes 0x34, 0x12 give 0x1234, which is 4660.
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8));
    }

    private static int unsignedBytesToInt(byte b0, byte b1, byte b2, byte b3) {
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8)
                + (unsignedByteToInt(b2) << 16) + (unsignedByteToInt(b3) << 24));
    }

    private static long unsignedBytesToLong(byte b0, byte b1, byte b2, byte b3) {
        // The shifted bytes are widened to long before shifting, so byte 3 cannot reach the int
        // sign bit; bytes 00 00 00 80 give 2147483648.
        return (unsignedByteToInt(b0) + ((long) unsignedByteToInt(b1) << 8)
                + ((long) unsignedByteToInt(b2) << 16) + ((long) unsignedByteToInt(b3) << 24));
    }

    /**
     * Get the length of the type
     */
    private static int getTypeLen(int formatType) {
        // Masks the low nibble: 0x22 & 0xF gives a width of 2.
        return formatType & 0xF;
    }

    /**
     * Convert byte to unsigned integer
     */
    private static int unsignedByteToInt(byte b) {
        // The mask undoes sign extension, so (byte) 0xFF becomes 255 instead of -1.
        return b & 0xFF;
    }

    /**
     * Convert value from device to signed value. ARM uses two's complement
     */
    private static int unsignedToSigned(int unsigned, int size) {
        // Subtraction binds tighter than shift, so 1 << size - 1 means 1 << (size - 1). With size
        // 16 and 0xFFFE the top bit is set, the low bits are 0x7FFE (32766), and the result is
        // -(32768 - 32766), which is -2.
        if ((unsigned & (1 << size - 1)) != 0) {
            unsigned = -1 * ((1 << (size - 1)) - (unsigned & ((1 << size - 1) - 1)));
        }
        return unsigned;
    }
}
