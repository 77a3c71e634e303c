/*
 * Shared constants for the app. They cover notification and request IDs, firmware-version and user
 * endpoint URLs, SimpleDateFormat patterns, String.format patterns for distance, duration and
 * speed, and the preference file and key names for the unit setting.
 */
package com.dorsavia.globe.common;

public class Constant {

    public static final int LOCATION_SERVICE_NOTIF_ID = 201224;

    //GWC Check APP version
    //The system properties globe.firmware.hmi.url / globe.firmware.controller.url point these elsewhere.
    public static String URL_ebikeLatestVersion = System.getProperty("globe.firmware.hmi.url", "https://webapi.vendor.example/connectServer/api/ebikeLatestVersion");
    public static String URL_sbcControlVersion = System.getProperty("globe.firmware.controller.url", "https://webapi.vendor.example/connectServer/api/sbcControlVersion");


    public static String URL_SBC_USER_API = "https://api-sp.todaysplan.com.au/rest/users";
    public static final String CHANNEL_ID = "com.dorsavia.globe.channel";
    public static final int SERVICE_LOCATION_REQUEST_CODE = 1;

    /**
     * Z prints a numeric offset such as +1000. FORMAT_DATETIME11 is the same layout without any
     * zone.
     */
    public static final String FORMAT_DATETIME = "yyyy-MM-dd'T'HH:mm:ssZ" ;
    public static final String FORMAT_DATETIME1 = "yyyy-MM-dd HH:mm:ss" ;
    public static final String FORMAT_DATETIME2 = "yyyyMMddHHmmss" ;
    public static final String FORMAT_DATETIME3 = "yyyy/MM/dd" ;
    public static final String FORMAT_DATETIME4 = "yyyy/MM/dd HH:mm" ;
    public static final String FORMAT_DATETIME5 = "yyyyMMdd" ;
    /**
     * Gives the abbreviated day-of-week name in the formatter's locale.
     */
    public static final String FORMAT_DATETIME6 = "EEE" ;
    public static final String FORMAT_DATETIME7 = "MM/dd" ;
    public static final String FORMAT_DATETIME8 = "yyyy-MM-dd HH:mm" ;
    public static final String FORMAT_DATETIME9 = "yyyyMMddHHmm" ;
    public static final String FORMAT_DATETIME10 = "yyyy_MM_dd_HH_mm_ss" ;
    public static final String FORMAT_DATETIME11 = "yyyy-MM-dd'T'HH:mm:ss" ;
    public static final String FORMAT_DATETIME12 = "dd" ;
    public static final String FORMAT_DATETIME13 = "d" ;
    public static final String FORMAT_DATETIME14 = "MM/dd HH:mm" ;
    public static final String FORMAT_DATETIME15 = "HH:mm" ;
    public static final String FORMAT_DATETIME16 = "MM.dd.yy" ;

    //static string
    public static final String FORMAT_DISTANCE_KM = "%.2fkm" ;
    public static final String FORMAT_DISTANCE_MI = "%.2fmi" ;
    public static final String FORMAT_DISTANCE_M = "%.0fm" ;
    public static final String FORMAT_DISTANCE_FT = "%.0fft" ;


    /**
     * Hours, minutes and seconds are each zero-padded to two digits. Utils.getDuration uses this
     * form when hours are above zero and FORMAT_DURATION2 otherwise.
     */
    public static final String FORMAT_DURATION = "%02d:%02d:%02d" ;
    public static final String FORMAT_DURATION2 = "%02d:%02d" ;
    public static final String FORMAT_DURATION_hm = "%dh%dm" ;
    public static final String FORMAT_DURATION_hms = "%dh%dm%ds" ;
    public static final String FORMAT_SPEED = "%.2fkm/h" ;

    //common setting
    public static final String SharedPreferences_UnitSwitch = "UnitSwitch" ;
    public static final String UnitSwitch_Unit = "Unit" ;
    public static final String Unit_Miles = "Miles" ;
    public static final String Unit_Kilometers = "Kilometers" ;


    public static long KEY_UNLOCK = 4206681855L;

}
