package com.belleria.ebikeutility.connect;

public enum WriteCommandStatus {

  SUCCESS,
  FAILURE,
  UNKNOWN;

  /**
   * Maps the status byte of a write acknowledgement [0x10, cmd, status]. The codes follow the
   * firmware-update frame of the same protocol: 0 success, 1 failure. Other codes give UNKNOWN.
   */
  protected static WriteCommandStatus convert(Byte status) {
    switch (status) {
      case 0:
        return WriteCommandStatus.SUCCESS;
      case 1:
        return WriteCommandStatus.FAILURE;
    }
    return UNKNOWN;
  }

}
