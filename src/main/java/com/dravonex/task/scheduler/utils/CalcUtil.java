package com.dravonex.task.scheduler.utils;

import java.util.Locale;

public class CalcUtil
{
    /**
     * Throws on null or unparseable val; e.g. "1.006", 2 gives 1.01.
     */
    public static double roundValue(String val, int decimalPlaces) {
        double dblVal = Double.parseDouble(val);
        // Locale-independent format so the result can be parsed back
        return Double.parseDouble(String.format(Locale.ROOT, "%." + decimalPlaces + "f", dblVal));
    }
}
