/*
 * Holds live ride readings as nullable fields. Its setters decode raw integer values, and
 * convertToMap renders every field except cw and ccw as text in insertion order.
 */
package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

public class EBikeData {
    public Integer assistMode = null;
    public  SwitchStatus walkMode = null;
    public Float drivingSpeed = null;
    public Long tripDistance = null;
    public Long odometer = null;
    public Long totalTime = null;
    public Integer driveRange = null ;
    public Float torqueValue = null;
    public Integer torqueVoltage = null;
    public Long powerOfPedaling = null;
    public Integer cadence = null;
    public Integer cw = null;
    public Integer ccw = null;

    /**
     * A raw 0xff (255) means walk mode: walkMode turns on and assistMode keeps its previous value.
     * Any other value, e.g. 3, is stored as the assist level and switches walk mode off.
     */
    protected void setAssistMode(int value){
        if(value == 0xff){
            this.walkMode = SwitchStatus.on;
        } else {
            this.assistMode = value;
            this.walkMode = SwitchStatus.off;
        }
    }

    /**
     * Raw speed is in tenths, so 253 gives 25.3. A negative raw value is ignored and the previous
     * speed is kept.
     */
    protected void setDrivingSpeed(int value){
        if(value >= 0) {
            this.drivingSpeed = value / 10.0f;
        }
    }

    /**
     * Uses the same tenths scaling as the speed: 125 gives 12.5, and negative input leaves the old
     * value in place.
     */
    protected void setTorqueValue(int value){
        if(value >= 0){
            torqueValue = value / 10.0f;
        }
    }

    protected LinkedHashMap<String,String> convertToMap(){
        LinkedHashMap<String,String>  result = new LinkedHashMap<>();
        result.put("assistMode" , assistMode +"");
        // An unset walkMode is written as the text "null", so every entry is a non-null string,
        // matching the +"" conversion of the other fields.
        result.put("walkMode" , walkMode == null ? "null" : walkMode.name() );
        result.put("drivingSpeed" , drivingSpeed +"");
        result.put("tripDistance" , tripDistance +"");
        result.put("odometer" , odometer +"");
        result.put("totalTime" , totalTime +"");
        result.put("driveRange" , driveRange +"");
        result.put("torqueValue" , torqueValue +"");
        result.put("torqueVoltage" , torqueVoltage +"");
        result.put("powerOfPedaling" , powerOfPedaling +"");
        result.put("cadence" , cadence +"");
        return result;
    }
}
