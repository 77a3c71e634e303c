/*
 * Receives connection status changes; error is a boxed Integer, so it can be null.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.ebikeutility.connect.ConnectStatus;

public interface BLEConnectListener {

  void onConnectStatusChange(ConnectStatus status, Integer error);
}
