package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

/**
 * Plain holder for battery readings, with every field starting as null. convertToMap flattens the
 * fields into a string map in fixed declaration order, which the manager's text dump prints line
 * by line.
 */
public class EBikeBattery {
    public String batterySerial1 = null;
    public String batterySerial2 = null;
    public String batteryModel = null;
    public Integer batteryHealth = null;
    public String batterySWVer = null;
    public String batteryHWVer = null;
    public String batteryManufacturer = null;
    public Integer fullChargeCapacity = null;
    public Integer batteryLevel = null;
    public Integer chargeCount = null;
    public Long lastChargeDateTime = null;
    public Long lastChargeTime = null;
    public Integer remainingCapacity = null;
    public Integer batteryTemperature = null;
    public Integer batteryCurrent = null;
    public Integer batteryVoltage = null;

    /**
     * String fields are stored as they are and may be null values, while numeric fields are
     * concatenated with "", so batteryLevel 85 becomes "85" and a null becomes the text "null".
     * LinkedHashMap keeps this insertion order for output.
     */
    protected LinkedHashMap<String, String> convertToMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("batterySerial1", batterySerial1);
        map.put("batterySerial2", batterySerial2);
        map.put("batteryModel", batteryModel);
        map.put("batteryHealth", batteryHealth + "");
        map.put("batterySWVer", batterySWVer);
        map.put("batteryHWVer", batteryHWVer);
        map.put("batteryManufacturer", batteryManufacturer);
        map.put("fullChargeCapacity", fullChargeCapacity + "");
        map.put("batteryLevel", batteryLevel + "");
        map.put("chargeCount", chargeCount + "");
        map.put("lastChargeDateTime", lastChargeDateTime + "");
        map.put("lastChargeTime", lastChargeTime + "");
        map.put("remainingCapacity", remainingCapacity + "");
        map.put("batteryTemperature", batteryTemperature + "");
        map.put("batteryCurrent", batteryCurrent + "");
        map.put("batteryVoltage", batteryVoltage + "");
        return map;
    }

}
