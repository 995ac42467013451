/*
 * Converts between epoch milliseconds and "yyyy-MM-dd" text through one shared pattern, using the
 * JVM's default time zone.
 */
package com.qualenix.utils.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

    static final SimpleDateFormat SDF1 = new SimpleDateFormat("yyyy-MM-dd");

    public static String convertDateToFormat1(long time) {
        return SDF1.format(new Date(time));
    }

    /**
     * Text that fails to parse prints its stack trace and returns 0, the epoch, rather than
     * throwing.
     */
    public static long convertFormatToDate1(String date) {
        long time = 0;
        try {
            time = SDF1.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
