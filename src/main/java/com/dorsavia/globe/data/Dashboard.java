/*
 * Pairs a DashboardType with one float reading and turns that reading into display text. Durations
 * and distances are formatted through Utils, and the unit setting is read through
 * MainApplication's context. A reading of -1 stands for "no reading" and is shown as a dash or a
 * blank timer.
 */
package com.dorsavia.globe.data;

import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.common.Constant;
import com.dorsavia.globe.common.Utils;

public class Dashboard {
    private DashboardType mType = DashboardType.SpeedKMH;

    public DashboardType getType() {
        return mType;
    }

    /**
     * -1 is the "no reading" marker that getFormatValue checks for in each type branch it handles.
     */
    private float value = -1;

    public Dashboard(DashboardType dashboardType, float value) {
        this.mType = dashboardType;
        this.value = value;
    }

    public String getTitle() {
        return mType.name();
    }

    /**
     * Picks the format by type and starts from "-". Cadence, Power, HertRate and Kilocalorie have
     * no branch, so they keep "-". A timer value is in milliseconds and is cut to whole seconds
     * before Utils.getDuration, e.g. 65500 becomes 65.
     */
    public String getFormatValue() {
        String val ="-";
        if (mType == DashboardType.TimerTimeMS) {
            long ms;
            try {
                ms = (long) value;
            } catch (Exception e) {
                ms = -1;
                e.printStackTrace();
            }
            if (ms == -1)
                val = "--:--:--";
            else
                val = Utils.getDuration(ms / 1000);

        }
        if (mType == DashboardType.SpeedKMH) {
            if (value == -1)
                return "-";
            else {
                double km = value;
                // For miles the reading is multiplied by Utils.CONVERT_VALUE_KM_MI before
                // formatting. Both branches print two decimals, e.g. 12.5 prints as "12.50".
                if (Utils.getUnitSwitchType(MainApplication.mContext).contentEquals(Constant.Unit_Miles)) {
                    km = km * Utils.CONVERT_VALUE_KM_MI;
                    val=String.format("%.2f", km);
                } else {
                    val=String.format("%.2f", km);
                }
            }
        }
        else  if (mType == DashboardType.Battery) {
            if (value == -1)
                return "-";
            else {
                val = String.format("%.0f", value);
            }
        }
        else if (mType == DashboardType.ToatalDistM) {
                if (value == -1)
                    return "-";
                else{
                    val = Utils.getFormatDistance_Value(value);
                }
        }

        return val;
    }
    /**
     * Returns the fixed text "unit" for every type.
     */
    public String getUnit() {
        return "unit";
    }
}
