/*
 * Formats and parses the single timestamp pattern used across the SDK.
 */
package com.bravovia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtility {
    private static SimpleDateFormat dateFormatISO = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe; parsing uses a new
     * instance instead.
     */
    public static synchronized String FormatToISODate(Calendar utcTime) {
        return dateFormatISO.format(utcTime.getTime());
    }

    public static Calendar getCalendarFromISODate(String isoDate) {
        Calendar result = Calendar.getInstance();

        SimpleDateFormat stringToDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");
        try {
            // S counts milliseconds, so 45 ms prints as 0000045. A parse failure returns null,
            // which callers treat as invalid input.
            result.setTime(stringToDate.parse(isoDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }
}
