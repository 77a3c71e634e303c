/*
 * Holds motor readings and identity strings as nullable public fields, and exports all ten of them
 * into an insertion-ordered string map.
 */
package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

public class EBikeMotor {
    public Integer motorTemperature = null;
    public  Integer motorVoltage = null;
    public Integer motorRPM = null;
    public SwitchStatus motorStatus = null;
    public  String motorSerial1 = null;
    public  String motorSerial2 = null;
    public  String motorModel = null;
    public  String motorSWVer = null;
    public  String motorHWVer = null;
    public String motorManufacturer = null;

    protected LinkedHashMap<String,String> convertToMap(){
        LinkedHashMap< String , String > result = new LinkedHashMap< >();
        // Numeric fields go through +"", so null becomes the text "null", and motorStatus is
        // mapped to "null" explicitly. The String fields below stay real null values.
        result.put("motorTemperature" , motorTemperature+"" );
        result.put("motorVoltage" , motorVoltage +"");
        result.put("motorRPM" , motorRPM+"" );
        result.put("motorStatus" , motorStatus== null ? "null":motorStatus.name()  );
        result.put("motorSerial1" , motorSerial1  );
        result.put("motorSerial2" , motorSerial2  );
        result.put("motorModel" , motorModel  );
        result.put("motorSWVer" , motorSWVer  );
        result.put("motorHWVer" , motorHWVer  );
        result.put("motorManufacturer" , motorManufacturer  );
        return result;
    }
}
