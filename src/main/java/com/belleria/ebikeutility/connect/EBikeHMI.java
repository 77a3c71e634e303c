/*
 * Holds display-unit identity strings and the controller type derived from the model number.
 * setFirmType reads modelNumber, so it must run after that field is filled, or it throws on null.
 * convertToMap exports the identity strings but not the controller type.
 */
package com.belleria.ebikeutility.connect;

import java.util.LinkedHashMap;

public class EBikeHMI {
    public SwitchStatus mainLightStatus = null;
    public String serialNumber = null;
    public String modelNumber = null;
    public String swVer = null;
    public String hwVer = null;
    public String  firmVer = null;
    public Long shutDownTimer = null;
    /**
     * Defaults to mpf so a type is present even before setFirmType runs.
     * EBikeManager.firmwareUpdate goes ahead only when this is sbc.
     */
    protected ControllerType m_ControllerType = ControllerType.mpf;
    /**
     * A version with exactly two dot-separated parts whose first part is "5" or "0", e.g. "5.12",
     * gives sbc. Inputs such as "5.1.2" or "3.4" give null, not a default type. The dot is escaped
     * because split takes a regular expression.
     */
    private ControllerType checkSBC(String fwVer){
        ControllerType controllerType = null;
        String[] grs = fwVer.split("\\.");
        if (grs.length == 2){
            if(grs[0].equals("5") || grs[0].equals("0")) {
                controllerType = ControllerType.sbc;
            }
        }
        return controllerType;
    }



    protected LinkedHashMap<String,String> convertToMap(){
        LinkedHashMap<String , String> result = new LinkedHashMap<>();
        // An unset light status becomes an empty string here, whereas the other data classes write
        // "null".
        result.put("mainLightStatus" , mainLightStatus== null ? "":mainLightStatus.name() );
        result.put("serialNumber" , serialNumber );
        result.put("modelNumber" , modelNumber );
        result.put("swVer" , swVer );
        result.put("hwVer" , hwVer);
        result.put("firmVer" , firmVer );
        return result;
    }

    protected void setFirmType(){
        // The fifth character (index 4) of the model number picks the controller family, so
        // "XXXXG9" maps to sbc. Model numbers of four characters or fewer, and letters not listed
        // below, fall back to mpf.
        if(modelNumber.length()  > 4){
            switch (modelNumber.substring(4,5)){
                case "M":
                    m_ControllerType = ControllerType.mpf;
                    break;
                case"L":
                    m_ControllerType = ControllerType.lishui;
                    break;
                case "A":
                    m_ControllerType = ControllerType.asi;
                    break;
                case "D":
                    m_ControllerType = ControllerType.darfon;
                    break;
                case "G":
                    m_ControllerType = ControllerType.sbc;
                    break;
                default:
                    m_ControllerType = ControllerType.mpf;

            }
        } else {
            m_ControllerType = ControllerType.mpf;
        }
    }
}
