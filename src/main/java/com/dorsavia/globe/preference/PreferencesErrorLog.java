/*
 * Keeps a per-device history of reported error codes in SharedPreferences, as a JSON list under
 * ErrorLog_<mac>. saveArrayList takes the codes reported now, merges them with the stored history
 * in checkErrorLog and writes the merged list back. An entry counts as open while its end time is
 * -1. The merge closes open entries whose code is no longer reported, stamping them with the
 * current time, and prepends a new entry for each reported code that has no open entry. No entry
 * is ever removed, so the stored list only grows.
 */
package com.dorsavia.globe.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsavia.globe.data.ErrorLog;
import com.belleria.ebikeutility.connect.ErrorCode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

public class PreferencesErrorLog {

    private static final String PREFERENCE_DEVICE_ERRORLOG = "PREFERENCE_DEVICE_ERRORLOG";

    public static void saveArrayList(Context context, String deviceMac, ArrayList<ErrorCode> list) {

        ArrayList<ErrorLog> checkedList = checkErrorLog(context, deviceMac, list);

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_DEVICE_ERRORLOG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(checkedList);
        editor.putString(String.format("ErrorLog_%s", deviceMac), json);
        editor.apply();
    }

    /**
     * Returns an empty list, never null, when nothing is stored for the device.
     */
    public static ArrayList<ErrorLog> getArrayList(Context context, String deviceMac) {
        ArrayList<ErrorLog> resultList = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_DEVICE_ERRORLOG, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(String.format("ErrorLog_%s", deviceMac), null);
        Type errorLogListType = new TypeToken<ArrayList<ErrorLog>>(){}.getType();
        ArrayList<ErrorLog> list = gson.fromJson(json, errorLogListType);
        if (list != null) {
            resultList.addAll(list);
        }

        return resultList;
    }

    /**
     * Every entry built in one call shares the same start time; the Context argument is not used.
     */
    private static ArrayList<ErrorLog> convert2ErrorLog(Context context, ArrayList<ErrorCode> list, long startTime) {
        ArrayList<ErrorLog> resultList = new ArrayList<>();

        for (ErrorCode errorCode : list) {
            resultList.add(new ErrorLog(errorCode, startTime));
        }

        return resultList;
    }

    private static ArrayList<ErrorLog> checkErrorLog(Context context, String deviceMac, ArrayList<ErrorCode> list) {
        // One timestamp serves both as the start of new entries and as the end of closed ones. For
        // example, with a stored open entry for code 5 and a report of {7}, the code-5 entry gets
        // end time now, and a code-7 entry starting now is put at index 0.
        long newStartTime = Calendar.getInstance().getTimeInMillis();
        ArrayList<ErrorLog> newErrorLogList = convert2ErrorLog(context, list, newStartTime);
        ArrayList<ErrorLog> resultList = getArrayList(context, deviceMac);

        // Close open entries whose error is no longer reported
        for (ErrorLog preErrorLog: resultList) {
            if (preErrorLog.getEndTime() != -1) continue;

            boolean isSame = false;
            for (ErrorLog nowErrorLog :newErrorLogList) {
                if (preErrorLog.getErrorCode() == nowErrorLog.getErrorCode()) {
                    isSame = true;
                    break;
                }
            }

            if (!isSame) {
                preErrorLog.setEndTime(newStartTime);
            }
        }

        // Prepend reported errors that have no open entry yet
        for (ErrorLog nowErrorLog :newErrorLogList) {
            boolean isSame = false;
            for (ErrorLog preErrorLog: resultList) {
                if (preErrorLog.getEndTime() != -1) continue;
                if (preErrorLog.getErrorCode() == nowErrorLog.getErrorCode()) {
                    isSame = true;
                    break;
                }
            }
            if (!isSame) {
                // Inserting at index 0 puts each new entry ahead of all entries that were already
                // stored.
                resultList.add(0, nowErrorLog);
            }
        }

        return resultList;
    }
}
