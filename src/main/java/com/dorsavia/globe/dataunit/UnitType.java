/*
 * Lists the kinds of quantity whose unit label getDisplayUnit can return.
 */
package com.dorsavia.globe.dataunit;

public enum UnitType {
    km, km_h, meter, kg, cm, temperature, mm
}
