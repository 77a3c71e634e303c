/*
 * Names three SPI areas; value fills byte 1 of spiError and earseSPI.
 */
package com.belleria.ebikeutility.connect;

public enum SPIType {
  eventLog((byte)1), ridingStatus((byte)2), periodLog((byte)3);
  byte value;
  SPIType(byte value) {
      this.value = value;
  }
}
