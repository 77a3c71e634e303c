/*
 * Mutable set of settings that RequestDataSDK2.SPIConfig packs into one request.
 */
package com.belleria.ebikeutility.connect;

public class SPIConfig {

  public int wheelSize;
  public Measurement speedUnit;
  public FeatureStatus headlight;
  public int sensitivity;
  public int speedLimit;
  public int batteryCapacity;
  public int shutDownTimer;

  /**
   * Valid only when shutDownTimer is 0 or at least 60.
   */
  protected boolean isValid() {
      return (shutDownTimer >= 60) || shutDownTimer == 0;
  }

}
