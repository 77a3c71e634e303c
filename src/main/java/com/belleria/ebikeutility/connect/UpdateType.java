/*
 * Firmware update targets; value becomes byte 1 of openFirmwareUpdateMode.
 */
package com.belleria.ebikeutility.connect;

public enum UpdateType {

  controller((byte) 0),
  battery((byte) 1);

  public byte value;

  UpdateType(byte value) {
    this.value = value;
  }

}
