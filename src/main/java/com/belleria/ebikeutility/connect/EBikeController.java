/*
 * Holds controller identity and setting values as nullable public fields, and flattens them into
 * an insertion-ordered string map. setSpeedLimit turns a raw tenths value into a float before it
 * is stored.
 */
package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

public class EBikeController {
    public String controllerSerial1 = null;
    public String controllerSerial2 = null ;
    public String controllerModel = null;
    public String controllerManufacturer = null;
    public String controllerSWVer = null;
    public String controllerHWVer = null;
    public Integer controllerTemperature = null;
    public Float speedLimit = null;
    public Integer assistModeNum = null;
    public Integer sensitivity = null;
    public Integer wheelSize = null;
    public Integer throttleSignal = null;

    /**
     * The raw value is in tenths, so 255 becomes 25.5. Any negative raw value is stored as the
     * marker -1 rather than left null.
     */
    protected void setSpeedLimit(int value){
       if(value >= 0){
           this.speedLimit = value / 10.0f;
       } else {
           this.speedLimit = -1f;
       }
    }

    protected LinkedHashMap<String,String> convertToMap(){
        LinkedHashMap<String,String> result = new LinkedHashMap<>();
        result.put("controllerSerial1", controllerSerial1);
        result.put("controllerSerial2",  controllerSerial2);
        result.put("controllerModel",  controllerModel);
        result.put("controllerManufacturer",  controllerManufacturer);
        result.put("controllerSWVer" , controllerSWVer);
        result.put("controllerHWVer", controllerHWVer);
        // String concatenation turns a null Integer into the text "null", while the String fields
        // above are put as real null values. sensitivity, wheelSize and throttleSignal are not
        // written to the map.
        result.put("controllerTemperature",  controllerTemperature+"");
        result.put("speedLimit" , ""+speedLimit);
        result.put("assistModeNum", assistModeNum+"");
        return result;
    }
}
