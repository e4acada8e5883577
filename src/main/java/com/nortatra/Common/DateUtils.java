/*
 * Truncates a date to the start of its local day, using a Calendar in the default time zone; the
 * input Date is left unchanged.
 */
package com.nortatra.Common;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers working in the device's time zone.
 */
public class DateUtils {

    /**
     * Midnight at the start of the local day of the given date.
     */
    public static Date trimDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
