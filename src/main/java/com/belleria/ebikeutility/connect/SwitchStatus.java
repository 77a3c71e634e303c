/*
 * Two-state switch whose int value is sent in the throttle and CAN bus requests.
 */
package com.belleria.ebikeutility.connect;

public enum SwitchStatus {

  off(0),on(1);
  int value;

  SwitchStatus(int value) {
      this.value = value;
  }

  /**
   * Returns null, not a constant, for any value other than 0 or 1.
   */
  protected static SwitchStatus convert(int value) {
    switch(value){
      case 0:
        return SwitchStatus.off;
      case 1:
        return SwitchStatus.on;
    }
    return null;
  }

}
