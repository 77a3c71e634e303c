/*
 * Formatting helpers for dates, durations and distances, plus storage of the kilometre/mile unit
 * choice. Distances arrive in metres. Each distance method rereads the unit setting through
 * MainApplication.mContext, so that context must be set before they run. In imperial mode metres
 * become feet, and at 5280 feet or more they become miles.
 */
package com.dorsavia.globe.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.preference.PreferencesData;
import com.belleria.ebikeutility.connect.EBikeManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static final String TAG = "Utils";

    public static double CONVERT_VALUE_KMH_MIH = 0.62137;
    public static double CONVERT_VALUE_KM_MI = 0.62137;

    public static double CONVERT_VALUE_KG_LB = 2.20462;
    public static double CONVERT_VALUE_CM_INCH = 0.3937;
    public static double CONVERT_VALUE_M_FT = 3.28083;

    /**
     * The date is in epoch milliseconds. A new formatter is built per call, using the default
     * locale and time zone.
     */
    public static String getDateTime(String formatType, long date ) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);

        Date dateObj = new Date();
        dateObj.setTime(date);

        return formatter.format(dateObj);
    }

    /**
     * Duration is in seconds. For example, 3725 gives hours 1, minute 2, second 5, so "01:02:05",
     * while 125 gives "02:05".
     */
    public static String getDuration(long duration) {
        long hours = duration / (60 * 60);
        long minute = (duration % (60 * 60)) / 60;
        long second = (duration % 60);

        String timeValue = "";
        if (hours > 0) {
            timeValue = String.format(Constant.FORMAT_DURATION, hours, minute, second);
        } else {
            timeValue = String.format(Constant.FORMAT_DURATION2, minute, second);
        }

        return timeValue;
    }

    public static String getUnitSwitchType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.SharedPreferences_UnitSwitch, Context.MODE_PRIVATE);
        // The first read writes the Kilometers default with a synchronous commit, so the key
        // exists from then on.
        if (preferences.contains(Constant.UnitSwitch_Unit) == false)
        {
            preferences.edit().putString(Constant.UnitSwitch_Unit, Constant.Unit_Kilometers).commit();
        }
        return preferences.getString(Constant.UnitSwitch_Unit , Constant.Unit_Kilometers);
    }

    public static void setUnitSwitchType(Context context , String value) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.SharedPreferences_UnitSwitch, Context.MODE_PRIVATE);
        // The value is stored as given, with no check that it is one of the two unit names.
        preferences.edit().putString(Constant.UnitSwitch_Unit, value).commit();
    }

    /**
     * Pairs with getFormatDistance_Unit, which uses the same thresholds. For example, 1000 m in
     * imperial mode is 3280.83 ft, below 5280, so the result is "3281" and the unit is ft.
     */
    public static String getFormatDistance_Value(float distance)
    {
        if(getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Kilometers))
        {
            if (distance < 1000) {
                return getFormatDistanceM(distance);
            } else {
                return getFormatDistanceKM(distance);
            }
        }
        else
        {
            double fdistance = distance;
            if(CONVERT_VALUE_M_FT * fdistance < 5280 ){
                // Passes metres through unchanged, because getFormatDistanceM does the feet
                // conversion itself.
                return getFormatDistanceM((float) fdistance);
            }
            else
            {
                return getFormatDistanceKM((float) fdistance);
            }
        }
    }

    public static String getFormatDistanceM(float distance)
    {
        String value = "?";
        if(getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Kilometers))
        {
            value = String.format("%.0f", distance);
        }
        else
        {
            double fdistance = distance;
            value = String.format("%.0f", CONVERT_VALUE_M_FT * fdistance);
        }
        return value;
    }

    public static String getFormatDistanceKM(float distance)
    {
        String value = "?";
        if(getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Kilometers))
        {
            float distantValue = distance / 1000;

            // Zero or 100 and above get no decimals, 10 up to 100 get one, and anything else gets
            // two. For example, 12345 m becomes "12.3". String.format uses the default locale, so
            // the separator may be a comma.
            if (distantValue == 0 || distantValue >= 100) {
                value = String.format("%.0f", distantValue);
            } else if (distantValue >= 10) {
                value = String.format("%.1f", distantValue);
            } else {
                value = String.format("%.2f", distantValue);
            }
        }
        else
        {
            double fdistance = distance;
            // Miles are feet divided by 5280. For example, 20000 m gives 65616.6 ft, about 12.43
            // mi, which prints as "12.4".
            double distantValue = (CONVERT_VALUE_M_FT * fdistance) / 5280;
            if (distantValue == 0 ||  distantValue >= 100) {
                value = String.format("%.0f", distantValue);
            } else if (distantValue >= 10) {
                value = String.format("%.1f", distantValue);
            } else {
                value = String.format("%.2f", distantValue);
            }
        }
        return value;
    }

    public static String getFormatDistance_Unit(float distance)
    {
        String unit = "m";
        if(getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Kilometers))
        {
            if (distance < 1000) {
                unit = "m";
            } else {
                unit = "km";
            }
        }
        else
        {
            double fdistance = distance;
            if(CONVERT_VALUE_M_FT * fdistance < 5280 ){
                unit = "ft";
            }
            else
            {
                unit = "mi";
            }
        }
        return unit;
    }

    /**
     * Returns null when mac is null. Without a saved alias, it falls back to EBikeManager's
     * getDeviceName, which takes no address.
     */
    public static String getDeviceName(Context context, String mac) {
        String name = null;
        if (mac != null) {
            name = PreferencesData.getDeviceAlias(context, mac);
            if (TextUtils.isEmpty(name)) {
                name = EBikeManager.getInstance().getDeviceName();
            }
        }
        return name;
    }
}
