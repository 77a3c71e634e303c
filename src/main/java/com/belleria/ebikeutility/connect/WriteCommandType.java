/*
 * Names the write commands and maps a numeric command code back to one of them. The codes match
 * the first byte that RequestData and RequestDataSDK2 build for the same commands, such as 9 for
 * autoPowerOff and 43 for setConfig.
 */
package com.belleria.ebikeutility.connect;

public enum WriteCommandType {

  assistMode,
  wheelSize,
  lockKey,
  checkKey,
  clearKey,
  lightControl,
  HMIShutDown,
  autoPowerOff,
  sensitivity,
  suspendResume,
  byPassMode,
  dumpSPI,
  eraseSPI,
  setConfig,
  setUnitsOfMeasure,
  openUpdateMode,
  unknown;

  /**
   * Any code without a case, such as 3, 10 or 20, falls through to unknown rather than null, so
   * callers always get a constant. Codes 1 to 12 skip 3 and 10, which have no entry.
   */
  protected static WriteCommandType convert(int command) {
    switch (command) {
      case 1:
        return WriteCommandType.assistMode;
      case 2:
        return WriteCommandType.wheelSize;
      case 4:
        return WriteCommandType.lockKey;
      case 5:
        return WriteCommandType.checkKey;
      case 6:
        return WriteCommandType.clearKey;
      case 7:
        return WriteCommandType.lightControl;
      case 8:
        return WriteCommandType.HMIShutDown;
      case 9:
        return WriteCommandType.autoPowerOff;
      case 11:
        return WriteCommandType.sensitivity;
      case 12:
        return WriteCommandType.suspendResume;
      case 30:
        return WriteCommandType.byPassMode;
      case 41:
        return WriteCommandType.dumpSPI;
      case 42:
        return WriteCommandType.eraseSPI;
      case 43:
        return WriteCommandType.setConfig;
      case 44:
        return WriteCommandType.setUnitsOfMeasure;
      case 70:
        return WriteCommandType.openUpdateMode;
    }
    return unknown;
  }

}
