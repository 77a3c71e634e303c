/*
 * Turns bytes into lowercase two-digit hex text, one pair per byte, with no separators.
 */
package com.belleria.ebikeutility;

public class ByteUtils {

	public static String byteToHex(byte b) {  
	    // Masking each nibble with 0xf drops sign extension: for (byte)0xA5, b >> 4 is -6 and &
	    // 0xf makes it 10, written 'a'.
	    char[] temp = new char[2];  
	    //先获得高4位的值  
	    temp[0] = Character.forDigit((b >> 4)&0xf, 16);  
	    //再获得低4位的值  
	    temp[1] = Character.forDigit(b & 0xf, 16);  
	    return new String(temp);  
	} 

	public static String bytesToHex2(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public static String encodeHexString(byte[] buffer) {
	   StringBuffer strb = new StringBuffer();
	   for (int i = 0; i < buffer.length; ++i) {
	         strb.append(byteToHex(buffer[i]));
	   }
	   return strb.toString();
	}

}
