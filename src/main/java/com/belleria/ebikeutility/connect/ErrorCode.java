/*
 * Turns numbered battery, controller and HMI fault indexes into enum constants that each carry a
 * readable message. Numbered constants take their message from decode and tag-keyed constants take
 * theirs from decodeEago, and both lookups run while the enum class initialises. mappingList is
 * the entry point: it picks one of four per-controller tables by ControllerType and maps a bit
 * index to a constant. A table returns NOER for any index it has no case for. ErrorProcess calls
 * mappingList for each set bit of a four-byte fault mask and keeps every result that is not NOER.
 */
package com.belleria.ebikeutility.connect;

public enum ErrorCode {
    /**
     * NOER is the no-fault result, with no -1 and reason decode(-1), which is "Normal". Every
     * table method returns it for an unlisted index, and callers compare against it by identity to
     * drop unknown bits.
     */
    NOER(-1,decode(-1)),
    /**
     * ER01 has 1 as its first argument but takes its message from decode(0x00), the HMI
     * communication text. Every table maps index 0x00 to ER01 except getErrorCodeSBC.
     */
    ER01(0x01,decode(0x00)),
    /**
     * From ER11 to ER75 the decode argument is always ten less than the first argument. For
     * example, ER11 stores no 0x0B (11) and reason decode(0x01), which is "Battery - Cell Over
     * Voltage".
     */
    ER11(0x0B,decode(0x01)),
    ER12(0x0C,decode(0x02)),
    ER13(0x0D,decode(0x03)),
    ER14(0x0E,decode(0x04)),
    ER15(0x0F,decode(0x05)),
    ER16(0x10,decode(0x06)),
    ER17(0x11,decode(0x07)),
    ER18(0x12,decode(0x08)),
    ER19(0x13,decode(0x09)),
    ER20(0x14,decode(0x0A)),
    ER21(0x15,decode(0x0B)),
    ER22(0x16,decode(0x0C)),
    ER23(0x17,decode(0x0D)),
    ER24(0x18,decode(0x0E)),
    ER25(0x19,decode(0x0F)),
    ER26(0x1A,decode(0x10)),
    ER27(0x1B,decode(0x11)),
    ER28(0x1C,decode(0x12)),
    ER29(0x1D,decode(0x13)),
    ER30(0x1E,decode(0x14)),
    ER31(0x1F,decode(0x15)),
    ER32(0x20,decode(0x16)),
    ER33(0x21,decode(0x17)),
    ER34(0x22,decode(0x18)),
    ER35(0x23,decode(0x19)),
    ER36(0x24,decode(0x1A)),
    ER37(0x25,decode(0x1B)),
    ER38(0x26,decode(0x1C)),
    ER39(0x27,decode(0x1D)),
    ER40(0x28,decode(0x1E)),
    ER41(0x29,decode(0x1F)),
    ER42(0x2A,decode(0x20)),
    ER43(0x2B,decode(0x21)),
    ER44(0x2C,decode(0x22)),
    ER45(0x2D,decode(0x23)),
    ER46(0x2E,decode(0x24)),
    ER47(0x2F,decode(0x25)),
    ER48(0x30,decode(0x26)),
    ER49(0x31,decode(0x27)),
    ER50(0x32,decode(0x28)),
    ER51(0x33,decode(0x29)),
    ER52(0x34,decode(0x2A)),
    ER53(0x35,decode(0x2B)),
    ER54(0x36,decode(0x2C)),
    ER55(0x37,decode(0x2D)),
    ER56(0x38,decode(0x2E)),
    ER57(0x39,decode(0x2F)),
    ER58(0x3A,decode(0x30)),
    ER59(0x3B,decode(0x31)),
    ER60(0x3C,decode(0x32)),
    ER61(0x3D,decode(0x33)),
    ER62(0x3E,decode(0x34)),
    ER63(0x3F,decode(0x35)),
    ER64(0x40,decode(0x36)),
    ER65(0x41,decode(0x37)),
    ER66(0x42,decode(0x38)),
    ER67(0x43,decode(0x39)),
    ER68(0x44,decode(0x3A)),
    ER69(0x45,decode(0x3B)),
    ER70(0x46,decode(0x3C)),
    ER71(0x47,decode(0x3D)),
    ER72(0x48,decode(0x3E)),
    ER73(0x49,decode(0x3F)),
    ER74(0x4A,decode(0x40)),
    ER75(0x4B,decode(0x41)),
    /**
     * These constants use the tag constructor, so their no keeps the field default -1 and their
     * message comes from decodeEago with the same tag. Only getErrorCodeSBC returns them.
     */
    HMI032("hmi_e032",decodeEago("hmi_e032")),
    BMS032("bms_e032",decodeEago("bms_e032")),
    BMS000("bms_e000",decodeEago("bms_e000")),
    BMS001("bms_e001",decodeEago("bms_e001")),
    BMS002("bms_e002",decodeEago("bms_e002")),
    BMS003("bms_e003",decodeEago("bms_e003")),
    BMS004("bms_e004",decodeEago("bms_e004")),
    BMS005("bms_e005",decodeEago("bms_e005")),
    BMS006("bms_e006",decodeEago("bms_e006")),
    BMS015("bms_e015",decodeEago("bms_e015")),
    CTRL003("controller_e003",decodeEago("controller_e003")),
    CTRL005("controller_e005",decodeEago("controller_e005")),
    CTRL006("controller_e006",decodeEago("controller_e006")),
    CTRL007("controller_e007",decodeEago("controller_e007")),
    CTRL008("controller_e008",decodeEago("controller_e008")),
    CTRL009("controller_e009",decodeEago("controller_e009")),
    CTRL010("controller_e010",decodeEago("controller_e010")),
    CTRL011("controller_e011",decodeEago("controller_e011")),
    CTRL012("controller_e012",decodeEago("controller_e012")),
    CTRL014("controller_e014",decodeEago("controller_e014")),
    CTRL021("controller_e021",decodeEago("controller_e021")),
    CTRL031("controller_e031",decodeEago("controller_e031")),
    CTRL022("controller_e022",decodeEago("controller_e022")),
    CTRL027("controller_e027",decodeEago("controller_e027"));

    /**
     * Tag-based constants keep this -1, because their constructor never assigns no. getNo
     * therefore returns -1 for them as well as for NOER.
     */
    private int no = -1;
    /**
     * Set only by the tag constructor and left null for numbered constants; nothing in this enum
     * reads it.
     */
    private String tag;
    private String reason;
    ErrorCode(int no,String reason){
        this.no = no;
        this.reason = reason;
    }

    /**
     * Used by the tag-keyed constants. It leaves no at its -1 default, so getNo cannot tell these
     * constants apart from NOER.
     */
    ErrorCode(String tag,String reason){
        this.tag = tag;
        this.reason = reason;
    }

    /**
     * Returns the message chosen when the constant was created; only the constructors assign
     * reason.
     */
    public String getReason(){
        return  reason;
    };

    /**
     * For numbered constants this is the first constructor argument, for example 0x1E for ER30. It
     * is the constant's own number, not the table index that produced it.
     */
    public int getNo(){
        return no;
    }

    /**
     * Table for the darfon controller type, mapping indexes 0x00 to 0x1F to constants that are not
     * in numeric order. For example, index 0x03 gives ER11 and index 0x0B gives ER16. Any other
     * index, including negatives and 0x20 and above, gives NOER.
     */
    private static ErrorCode getErrorCodeDarfon(int no){
        switch (no)
        {
            case 0x00:  return ER01;
            case 0x01:  return ER15;
            case 0x02:  return ER14;
            case 0x03:  return ER11;
            case 0x04:  return ER12;
            case 0x05:  return ER18;
            case 0x06:  return ER17;
            case 0x07:  return ER22;
            case 0x08:  return ER21;
            case 0x09:  return ER30;
            case 0x0A:  return ER25;
            case 0x0B:  return ER16;
            case 0x0C:  return ER32;
            case 0x0D:  return ER33;
            case 0x0E:  return ER31;
            case 0x0F:  return ER27;
            case 0x10:  return ER26;
            case 0x11:  return ER40;
            case 0x12:  return ER45;
            case 0x13:  return ER52;
            case 0x14:  return ER51;
            case 0x15:  return ER57;
            case 0x16:  return ER54;
            case 0x17:  return ER41;
            case 0x18:  return ER46;
            case 0x19:  return ER55;
            case 0x1A:  return ER49;
            case 0x1B:  return ER43;
            case 0x1C:  return ER56;
            case 0x1D:  return ER38;
            case 0x1E:  return ER50;
            case 0x1F:  return ER48;
            // Index 0x1F is the last case, matching the 32 bits of the four-byte mask that
            // ErrorProcess scans.
            default: return NOER;
        }
    }

    /**
     * Table for the asi controller type, covering indexes 0x00 to 0x1F. For example, index 0x0A
     * (bit 2 of the second mask byte) gives ER11, and indexes 0x1C to 0x1F give ER64 to ER67.
     * Unlisted indexes give NOER.
     */
    private static ErrorCode getErrorCodeASI(int no){
        switch (no)
        {
            case 0x00:  return ER01;
            case 0x01:  return ER29;
            case 0x02:  return ER28;
            case 0x03:  return ER27;
            case 0x04:  return ER26;
            case 0x05:  return ER25;
            case 0x06:  return ER14;
            case 0x07:  return ER15;
            case 0x08:  return ER16;
            case 0x09:  return ER12;
            case 0x0A:  return ER11;
            case 0x0B:  return ER22;
            case 0x0C:  return ER21;
            case 0x0D:  return ER20;
            case 0x0E:  return ER19;
            case 0x0F:  return ER18;
            case 0x10:  return ER17;
            case 0x11:  return ER50;
            case 0x12:  return ER59;
            case 0x13:  return ER60;
            case 0x14:  return ER61;
            case 0x15:  return ER45;
            case 0x16:  return ER43;
            case 0x17:  return ER48;
            case 0x18:  return ER62;
            case 0x19:  return ER63;
            case 0x1A:  return ER56;
            case 0x1B:  return ER41;
            case 0x1C:  return ER64;
            case 0x1D:  return ER65;
            case 0x1E:  return ER66;
            case 0x1F:  return ER67;
            default: return NOER;
        }
    }

    /**
     * Table used by mappingList for every controller type other than asi, sbc and darfon. Indexes
     * 0x00 to 0x1F map to ER constants with jumps such as 0x03 to ER58 and 0x0D to ER29. Unlisted
     * indexes give NOER.
     */
    private static ErrorCode getErrorCodeMPF(int no){
        switch (no)
        {
            case 0x00:  return ER01;
            case 0x01:  return ER11;
            case 0x02:  return ER12;
            case 0x03:  return ER58;
            case 0x04:  return ER14;
            case 0x05:  return ER15;
            case 0x06:  return ER16;
            case 0x07:  return ER17;
            case 0x08:  return ER18;
            case 0x09:  return ER19;
            case 0x0A:  return ER20;
            case 0x0B:  return ER21;
            case 0x0C:  return ER22;
            case 0x0D:  return ER29;
            case 0x0E:  return ER24;
            case 0x0F:  return ER25;
            case 0x10:  return ER37;
            case 0x11:  return ER27;
            case 0x12:  return ER28;
            case 0x13:  return ER38;
            case 0x14:  return ER50;
            case 0x15:  return ER51;
            case 0x16:  return ER49;
            case 0x17:  return ER47;
            case 0x18:  return ER53;
            case 0x19:  return ER41;
            case 0x1A:  return ER42;
            case 0x1B:  return ER43;
            case 0x1C:  return ER44;
            case 0x1D:  return ER45;
            case 0x1E:  return ER46;
            case 0x1F:  return ER48;
            default: return NOER;
        }
    }

    /**
     * Picks the table by controller type and returns its constant for bit index no. It never
     * returns null for a non-null type, because each table ends in a NOER default, but a null
     * controllerType makes the enum switch throw NullPointerException. Example: for sbc, index
     * 0x02 gives BMS000, whose message is "Battery - Over Discharging Current".
     */
    protected static ErrorCode mappingList(ControllerType controllerType,int no){
        // The null start value is always replaced, since the default branch covers every remaining
        // type.
        ErrorCode code = null;
        switch (controllerType){
            case asi:  code =  getErrorCodeASI(no);break;
            case sbc:  code =  getErrorCodeSBC(no);break;
            case darfon:  code =  getErrorCodeDarfon(no);break;
            default:  code =  getErrorCodeMPF(no);break;
        }
        return code;
    }

    /**
     * Message lookup for tag-based constants, keyed by the full tag string. An unknown tag returns
     * "Normal", the same text as NOER, and a null tag makes the string switch throw
     * NullPointerException.
     */
    public static String decodeEago(String tag) {
        String message = "Normal" ;
        switch (tag){
            case "hmi_e032":  message = "HMI- Cmmunication Error"; ;break;//HMI- Communication Error
            case "bms_e032":  message = "Battery - Cmmunication Error"; ;break;//Battery - Communication Error
            case "bms_e000":  message = "Battery - Over Discharging Current"; ;break;
            case "bms_e001":  message = "Battery - Short Circuit"; ;break;
            case "bms_e002":  message = "Battery - Cell Over Voltage"; ;break;
            case "bms_e003":  message = "Battery - Cell Under Voltage"; ;break;
            case "bms_e004":  message = "Battery - Over Charging Current"; ;break;
            case "bms_e005":  message = "Battery - Cell Over Temperature"; ;break;
            case "bms_e006":  message = "Battery - Cell Under Temperature"; ;break;
            case "bms_e015":  message = "Battery - Charge/Discharge OT/UT"; ;break;
            case "controller_e003":  message = "Ctrl - Instantaneous Phase Over Current"; ;break;
            case "controller_e005":  message = "Ctrl - Motor Hall Sensor Abnormal"; ;break;
            case "controller_e006":  message = "Ctrl - Motor - Blocked Rotor"; ;break;
            case "controller_e007":  message = "Ctrl - TS Over Limit"; ;break;
            case "controller_e008":  message = "Ctrl - TS Under Limit"; ;break;
            case "controller_e009":  message = "Ctrl - Throttle Over"; ;break;
            case "controller_e010":  message = "Ctrl - Throttle Under"; ;break;
            case "controller_e011":  message = "Ctrl - FET Over Temperature"; ;break;
            case "controller_e012":  message = "Ctrl - Motor Over Temperature"; ;break;
            case "controller_e014":  message = "Ctrl - Regen Error"; ;break;
            case "controller_e021":  message = "Ctrl - Constant Voltage Error"; ;break;
            case "controller_e031":  message = "Ctrl - Update FW  Error"; ;break;
            case "controller_e022":  message = "Ctrl - EEPROM Error"; ;break;
            case "controller_e027":  message = "Ctrl - Light Error"; ;break;
        }
        return message;
    }

    /**
     * Table for the sbc controller type, the only one that returns tag-based constants. Indexes
     * 0x00 to 0x17 cover the HMI, battery and controller tags, and 0x18 to 0x1F, like any other
     * value, give NOER.
     */
    public static ErrorCode getErrorCodeSBC(int no) {
        switch (no) {
            case 0x00:
                return HMI032;
            case 0x01:
                return BMS032;
            case 0x02:
                return BMS000;
            case 0x03:
                return BMS001;
            case 0x04:
                return BMS002;
            case 0x05:
                return BMS003;
            case 0x06:
                return BMS004;
            case 0x07:
                return BMS005;
            case 0x08:
                return BMS006;
            case 0x09:
                return BMS015;
            case 0x0A:
                return CTRL003;
            case 0x0B:
                return CTRL005;
            case 0x0C:
                return CTRL006;
            case 0x0D:
                return CTRL007;
            case 0x0E:
                return CTRL008;
            case 0x0F:
                return CTRL009;
            case 0x10:
                return CTRL010;
            case 0x11:
                return CTRL011;
            case 0x12:
                return CTRL012;
            case 0x13:
                return CTRL014;
            case 0x14:
                return CTRL021;
            case 0x15:
                return CTRL031;
            // Indexes 0x16 and 0x17 map to CTRL027 and CTRL022, the reverse of the order in which
            // those two constants are declared.
            case 0x16:
                return CTRL027;
            case 0x17:
                return CTRL022;
            default:
                return NOER;
        }
    }


    /**
     * Message lookup for numbered constants, keyed by the value each constant passes in rather
     * than by its no; -1 gives "Normal" for NOER. Being private, it is called only from the
     * constant list during enum initialisation.
     */
    private static String decode(int no){
        // Any number without a case returns this starting value unchanged.
        String message = "";
        switch (no){
            case -1: message = "Normal"; break;
            case 0x00:  message = "HMI- Communication Error" ;break;
            case 0x01:  message = "Battery - Cell Over Voltage" ;break;
            case 0x02:  message = "Battery - Cell Under Voltage" ;break;
            case 0x03:  message = "Battery - System Under Voltage" ;break;
            case 0x04:  message = "Battery - Short Circuit" ;break;
            case 0x05:  message = "Battery - Over Discharging Current" ;break;
            case 0x06:  message = "Battery - Over Charging Current" ;break;
            case 0x07:  message = "Battery - Cell Over Temperature (Charging)" ;break;
            case 0x08:  message = "Battery - Cell Over Temperature (Discharge)" ;break;
            case 0x09:  message = "Battery - FET Over Temperature (Charging)" ;break;
            case 0x0A:  message = "Battery - FET Over Temperature (Discharge)" ;break;
            case 0x0B:  message = "Battery - Cell Under Temperature (Charging)" ;break;
            case 0x0C:  message = "Battery - Cell Under Temperature (Discharge)" ;break;
            case 0x0D:  message = "Battery - Low Capacity" ;break;
            case 0x0E:  message = "Battery - Temperature NOT balance" ;break;
            case 0x0F:  message = "Battery - Cell NOT balance" ;break;
            case 0x10:  message = "Battery - Charge FET damaged"; ;break;
            case 0x11:  message = "Battery - Discharge FET damaged"; ;break;
            case 0x12:  message = "Battery - Fuse Blown"; ;break;
            case 0x13:  message = "Battery - Others"; ;break;
            case 0x14:  message = "Battery - Second Protection"; ;break;
            case 0x15:  message = "Battery - Open Wire Protection"; ;break;
            case 0x16:  message = "Battery - AFE Fault Protection"; ;break;
            case 0x17:  message = "Battery - AFE Temperature Fault Protection"; ;break;
            case 0x1B:  message = "Ctrl - Others" ;break;
            case 0x1C:  message = "Ctrl - CPU error";;break;
            case 0x1D:  message = "\tCtrl - Initial Failed" ;break;
            case 0x1E:  message = "Ctrl - Current Abnormal" ;break;
            case 0x1F:  message = "Ctrl - PAS/Throttle Abmormal" ;break;
            case 0x20:  message = "Ctrl - Motor - Phase Lose" ;break;
            case 0x21:  message = "Ctrl - Motor Hall Sensor Abnormal" ;break;
            case 0x22:  message = "Ctrl - Brake Abnormal" ;break;
            case 0x23:  message = "Ctrl - Over Temperature" ;break;
            case 0x24:  message = "Ctrl - Motor - Blocked Rotor" ;break;
            case 0x25:  message = "Ctrl - Voltage Abnormal" ;break;
            case 0x26:  message = "Ctrl - Under Voltage Protection" ;break;
            case 0x27:  message = "Ctrl - Speed Sensor Abnormal" ;break;
            case 0x28:  message = "Ctrl - Over Voltage Protection" ;break;
            case 0x29:  message = "Ctrl - Gate Driver Abnormal" ;break;
            case 0x2A:  message = "Ctrl - Gate Driver Communication Failed";;break;
            case 0x2B:  message = "Ctrl - Assiistant Abnormal" ;break;
            case 0x2C:  message = "Ctrl - Torque Abnormal" ;break;
            case 0x2D:  message = "Ctrl - Motor Startup Failed" ;break;
            case 0x2E:  message = "Ctrl - Motor Over Temperature" ;break;
            case 0x2F:  message = "Ctrl - Torque sensor initial Failed" ;break;
            case 0x30:  message = "Ctrl - Fuse Blown" ;break;
            case 0x31:  message = "Ctrl - Phase Over Current" ;break;
            case 0x32:  message = "Ctrl - Current Sensor Calibration" ;break;
            case 0x33:  message = "Ctrl - Current Sensor Over Current";;break;
            case 0x34:  message = "Ctrl - POST Static Gating Test";;break;
            case 0x35:  message = "Ctrl - Instantaneous Phase Over Current"; ;break;
            case 0x36:  message = "Ctrl - Instantaneous Controller Over Voltage" ;break;
            case 0x37:  message = "Ctrl - Internal Error";;break;
            case 0x38:  message = "Ctrl - POST Dynamic Gating Test"; ;break;
            case 0x39:  message = "Ctrl - Instantaneous Under Voltage" ;break;
            case 0x3A:  message = "Ctrl - FET Over Temperature"; ;break;
            case 0x3B:  message = "Ctrl - TS Over Limit"; ;break;
            case 0x3C:  message = "Ctrl - TS Under Limit"; ;break;
            case 0x3D:  message = "Ctrl - Throttle Over"; ;break;
            case 0x3E:  message = "Ctrl - Throttle Under"; ;break;
            case 0x3F:  message = "Ctrl - Regen Error"; ;break;
            case 0x40:  message = "Ctrl - Constant Voltage Error" ;break;
            case 0x41:  message = "Ctrl - Update FW Error";break;
        }
        return message;
    }
}
