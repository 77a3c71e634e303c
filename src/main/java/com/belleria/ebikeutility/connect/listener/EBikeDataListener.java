/*
 * Receives a read throttle SwitchStatus, or a separate error callback without data.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.ebikeutility.connect.SwitchStatus;

public interface EBikeDataListener {

  void onReadThrottleListener(SwitchStatus switchStatus);

  void onReadThrottleError();

}
