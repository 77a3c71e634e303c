/*
 * Firmware update callbacks: ready, integer percentage progress, success and failure.
 */
package com.belleria.ebikeutility.connect.listener;

public interface EBikeFirmwareUpdateListener {

  void onReady();

  void onProgress(int percentage);

  void onSuccess();

  void onFailed();
}
