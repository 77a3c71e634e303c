/*
 * Holds one formatted measurement, the number and the text built from it, all public and filled by
 * DataUnitConvert. The change* methods later rewrite display, and changeDisplayLength also
 * rewrites displayValue, always combining displayValue with displayUnit in that order, so
 * displayUnit must be set before they run.
 */
package com.dorsavia.globe.dataunit;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Locale;

public class DataUnitFormat {
    public double value;

    public String display, displayUnit,displayUnitEN, displayValue;

    /**
     * Above 10^digits it shows that many nines (1234.5 with digits 3 gives 999); a shorter integer
     * part goes through a pattern, so 7.68 with digits 3 and isScale true uses 00.0 and gives
     * 07.7; otherwise the truncated integer is shown.
     */
    public void changeDisplayLength(int digits, boolean isScale) {

        int max = (int) Math.pow(10, digits);
        int intValue = (int) Math.floor(value);

        int intLength = String.valueOf(intValue).length();
        StringBuilder sb = new StringBuilder();
        if(value>max) {
            // too large for the given width: show all nines
            for(int i = 0; i < digits; i++) {
                sb.append(9);
            }
        } else if(intLength < digits) {
            DecimalFormat doubleFormatter = new DecimalFormat(getDisplayDecimalFormat(
                    digits, intLength, isScale));

            sb.append(doubleFormatter.format(value));
        } else {
            sb.append(intValue);
        }
        displayValue = sb.toString();

        display = displayValue + displayUnit;
    }

    public String changeDisplayFormat(String format) {
        display = String.format(Locale.getDefault(), format, displayValue, displayUnit);
        return display;
    }

    public String changeDisplayFormat(Context context, int format) {
        display = context.getString(format, displayValue, displayUnit);
        return display;
    }

    /**
     * Builds digits-1 zeros followed by .0, using the integer length as the width when isScale is
     * false; a width of 0 or less yields an empty pattern.
     */
    private String getDisplayDecimalFormat(int digits, int intLength, boolean isScale) {
        StringBuilder sb = new StringBuilder();

        if (!isScale) {
            digits = intLength;
        }

        for (int i = 0; i < digits; i++) {
            if (i < digits - 1) {
                sb.append(0);
            } else {
                sb.append(".0");
            }
        }

        return sb.toString();
    }
}
