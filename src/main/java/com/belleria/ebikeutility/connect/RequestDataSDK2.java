/*
 * Builds request arrays for a second set of commands: SPI configuration and areas, bypass mode,
 * CAN bus analysis, the throttle switch and firmware update. Each static method fills a new array
 * with a command byte, followed by fields taken from its arguments or from SPIConfig,
 * FirmwareUpdateData and enum values. Two-byte fields go low byte first. No method keeps state,
 * and only writeByPassMode can return null.
 */
package com.belleria.ebikeutility.connect;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class RequestDataSDK2 {

  public static byte[] SPIConfig(SPIConfig spiConfig) {
    // Eleven bytes after command 43. wheelSize, batteryCapacity and shutDownTimer take two bytes
    // each, low byte first. The enum values, sensitivity and speedLimit take one byte each, so a
    // speedLimit of 300 goes out as 44.
    byte[] b = new byte[11];
    b[0] = 43;
    b[1] = (byte) (spiConfig.wheelSize&0xFF);
    b[2] = (byte) (spiConfig.wheelSize>>8&0xFF);
    b[3] = (byte) (spiConfig.speedUnit.value);
    b[4] = (byte) (spiConfig.headlight.value);
    b[5] = (byte) spiConfig.sensitivity;
    b[6] = (byte) spiConfig.speedLimit;
    b[7] = (byte) (spiConfig.batteryCapacity&0xFF);
    b[8] = (byte) (spiConfig.batteryCapacity>>8&0xFF);
    b[9] = (byte) (spiConfig.shutDownTimer&0xFF);
    b[10] = (byte) (spiConfig.shutDownTimer >> 8 & 0xFF);
    return b;
  }

  public static byte[] writeByPassMode(byte[] b1, byte[] b2, byte[] b3) {
    try {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Writes 0x20 and then b1, b2 and b3 back to back, with no length fields or separators. A
        // null array throws NullPointerException, which the catch turns into a null return.
        byteArrayOutputStream.write(0x20);
        byteArrayOutputStream.write(b1);
        byteArrayOutputStream.write(b2);
        byteArrayOutputStream.write(b3);
        return byteArrayOutputStream.toByteArray();
    }catch (Exception e){
        return null;
    }
  }

  public static byte[] spiError(SPIType spiType) {
    byte[] b = new byte[4];
    b[0] = 41;
    b[1] = spiType.value;
    b[2] = 0;
    b[3] = 0;
    return b;
  }

  public static byte[] earseSPI(SPIType spiType) {
    byte[] b = new byte[2];
    b[0] = 42;
    b[1] = spiType.value;
    return b;
  }

  public static byte[] setCANBusAnalysis(SwitchStatus switchStatus) {
    byte[] b = new byte[2];
    b[0] = 80;
    b[1] = (byte)switchStatus.value;
    return b;
  }

  public static byte[] readThrottleSwitch(){
    byte[] b = new byte[14];
    Arrays.fill(b,(byte)0);
    b[0] = 82;
    // The read request carries only the CAN id, copied in after command 82; every other byte stays
    // zero.
    System.arraycopy(CanAnalysisSendCommand.readThrottle.canIDBytes,0,b,1,CANBusAnalysisData.CAN_ID_BYTE_SIZE);
    return b;
  }

  public static byte[] setThrottleSwitch(SwitchStatus switchStatus) {
    byte[] b = new byte[14];
    b[0] = 82;
    System.arraycopy(CanAnalysisSendCommand.writeThrottle.canIDBytes,0,b,1,CANBusAnalysisData.CAN_ID_BYTE_SIZE);
    // Bytes 5 to 13 follow the id, with switchStatus.value in byte 6 between constant bytes.
    b[5] = 8;
    b[6] = (byte)switchStatus.value;
    b[7] = 3;
    b[8] = 0;
    b[9] = 0;
    b[10] = 0;
    b[11] = 0;
    b[12] = 0;
    b[13] = 85;
    return b;
  }

  public static byte[] openFirmwareUpdateMode(FirmwareUpdateData fwData) {
    byte[] b = new byte[7];
    // The update length is the list size cut to 16 bits, low byte first, so 1000 entries give b[2]
    // = 0xE8 and b[3] = 0x03. fwVersionBytes must hold at least three bytes, or the reads throw.
    int updateSize = fwData.updateDataByteList.size();
    b[0] = 70;
    b[1] = fwData.updateType.value;
    b[2] = (byte)(updateSize&0xFF);
    b[3] = (byte)(updateSize>>8&0xFF);
    b[4] = fwData.fwVersionBytes[0];
    b[5] = fwData.fwVersionBytes[1];
    b[6] = fwData.fwVersionBytes[2];
    return b;
  }

  public static byte[] sendFirmwareUpdateData(int address, int size, byte[] b) {
    byte[] cmd = new byte[12];
    cmd[0] = 71;
    cmd[1] = (byte) (address&0xFF);
    cmd[2] = (byte) (address>>8&0xFF);
    // The address keeps 16 bits but size keeps only its low byte, so a size of 256 sends 0.
    cmd[3] = (byte) (size&0xFF);
    int bIndex = 0;
    // Up to 8 data bytes, zero-padded when b is shorter
    for (int i = 4;i < 12;i++){
        byte writeByte = bIndex >= b.length ? (byte)(0) : b[bIndex];
        cmd[i] = writeByte;
        bIndex++;
    }
    return cmd;
  }

  public static byte[] byPassMode(int mode) {
    byte[] b = new byte[2];
    b[0] = 30;
    b[1] = (byte)(mode & 0xFF);
    return b;
  }

}
