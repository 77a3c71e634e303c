/*
 * Lists the reading kinds a Dashboard can show. Each constant carries a string key equal to its
 * own name, and getDashboardType maps such keys back to constants.
 */
package com.dorsavia.globe.data;

public enum DashboardType {
    TimerTimeMS("TimerTimeMS"),
    SpeedKMH("SpeedKMH"),
    Cadence("Cadence"),
    Power("Power"),
    HertRate("HertRate"),
    ToatalDistM("ToatalDistM"),
    Kilocalorie("Kilocalorie"),
    Battery("Battery");

    private String value;

    DashboardType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive. An unknown key falls back to TimerTimeMS instead of
     * failing, and a null key throws NullPointerException from the string switch.
     */
    public static DashboardType getDashboardType(String value)
    {
        switch (value) {
            case "TimerTimeMS":
                return TimerTimeMS;
            case "Kilocalorie":
                return Kilocalorie;
            case "ToatalDistM":
                return ToatalDistM;
            case "HertRate":
                return HertRate;
            case "Power":
                return Power;
            case "Cadence":
                return Cadence;
            case "SpeedKMH":
                return SpeedKMH;
            case "Battery":
                return Battery;
            default:
                return TimerTimeMS;
        }

    }

}
