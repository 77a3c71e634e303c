/*
 * Mutable holder for battery readings, kept as raw integers with no units, conversion or checks.
 */
package com.dorsavia.globe.data;

public class BatteryInfo {
    public int status;
    public int health;
    public int level;
    public int scale;
    public int voltage;
    public int temperature;

}
