/*
 * Decodes a status frame: bytes 0 to 3 are read as unsigned 8-bit values and mapped to suspend,
 * lock and charging flags and a measurement unit. A field stays null when the frame is too short
 * to hold its byte.
 */
package com.belleria.ebikeutility.connect;

public class BikeStatus {
    public Boolean SUSPEND = null;
    public Boolean LOCK = null;
    public Boolean CHARGING = null;
    public Measurement measurement = null;

    public SwitchStatus throttleSwitch = null;

    protected void parser(byte[] rawDataBytes) {
        Integer suspend = ByteParser.getValue(ByteParser.FORMAT_UINT8, 0, rawDataBytes);
        Integer lock = ByteParser.getValue(ByteParser.FORMAT_UINT8, 1, rawDataBytes);
        Integer charging = ByteParser.getValue(ByteParser.FORMAT_UINT8, 2, rawDataBytes);
        Integer measurement = ByteParser.getValue(ByteParser.FORMAT_UINT8, 3, rawDataBytes);

        // The suspend flag is inverted compared with the others: a 0 byte means suspended, while
        // lock and charging are true only when their byte is 1.
        SUSPEND = (suspend == null) ? null : (suspend == 0);
        LOCK = (lock == null) ? null : (lock == 1);
        CHARGING = (charging == null) ? null : (charging == 1);
        this.measurement = (measurement == null) ? null : Measurement.Convert2Unit(measurement);
    }
}
