/*
 * Converts between epoch milliseconds and date text with SimpleDateFormat patterns, and gives
 * English ordinal suffixes for day numbers. Each call builds a new SimpleDateFormat using the
 * default time zone and locale, so no formatter is shared between calls. Both parse methods print
 * the stack trace and return -1 when parsing fails.
 */
package com.dravonex.task.scheduler.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class DateUtil {

    public static final String DEFAULT_FORMAT = "dd/MM/yyyy";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String YEAR_ONLY = "yyyy";
    public static final String MONTH_ONLY = "MMM";
    public static final String MONTH_YEAR = "MMM yyyy";
    public static final String DAY_STR_ONLY = "EEE";
    public static final String DAY_ONLY = "dd";
    public static final String LOG_HEADER_FORMAT = "EEE, d MMM yyyy";
    public static final String DATE_WITH_TIME = "dd/MM/yyyy HH:mm";

    public static String convertLongToStringDate(long epoch, String datePattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(new Date(epoch));
    }

    /**
     * Because -1 is also a valid epoch, one millisecond before 1970 UTC, a real date at that
     * instant reads the same as a failed parse.
     */
    public static long convertStringToEpoch(String stringDate, String datePattern) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
        Date date;
        try {
            date = dateFormat.parse(stringDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // else return -1
        return -1;

    }

    /**
     * Days 11 to 13 are checked first because they end in 1 to 3 but take th. For example, 12
     * gives th, 22 gives nd and 31 gives st.
     */
    public static String getOrdinalSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Works like convertStringToEpoch, but wraps the parse result in requireNonNull, which throws
     * NullPointerException if the parse result is null.
     */
    public static long convertStringToEpochUsingPattern(String s, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return Objects.requireNonNull(sdf.parse(s)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
