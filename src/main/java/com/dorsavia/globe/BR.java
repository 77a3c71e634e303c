/*
 * Integer keys for bindable properties; zero stands for all properties.
 */
package com.dorsavia.globe;

public class BR {
  public static final int _all = 0;

  public static final int passedText = 1;

  public static final int passedUnits = 2;

  public static final int passedVisibility = 3;
}
