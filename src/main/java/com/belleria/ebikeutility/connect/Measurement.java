/*
 * Unit-system choice, with Metric as 0 and Imperial as 1. Convert2Unit maps those numbers back and
 * returns null for any other number.
 */
package com.belleria.ebikeutility.connect;

public enum Measurement {
    Metric(0x0),     //公制
    Imperial(0x1);   //英制
    int value;
    Measurement(int newValue) {
        value = newValue;
    }
    public static Measurement Convert2Unit(int newValue) {
        switch (newValue) {
            case 0x0:
                return Measurement.Metric;
            case 0x1:
                return Measurement.Imperial;
        }
        return null;
    }
}
