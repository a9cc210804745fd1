package com.syrara.android.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Builds a UTC Date by using date parts
     */
    public static Date buildUtcDate(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        // Month is zero-based as in Calendar, so 0 is January.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        // Calendar.set leaves seconds and milliseconds at the current time's values. Clearing them
        // makes equal inputs give equal instants.
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        return cal.getTime();
    }

    /**
     * Get UTC year field
     *
     * @param dt UTC Date
     * @return year field
     */
    public static int getYear(Date dt) {
        return getCalendarField(dt, Calendar.YEAR);
    }

    /**
     * Get UTC month field
     *
     * @param dt UTC Date
     * @return month field
     */
    public static int getMonth(Date dt) {
        return getCalendarField(dt, Calendar.MONTH);
    }

    /**
     * Get UTC day of month field
     *
     * @param dt UTC Date
     * @return day of month field
     */
    public static int getDayOfMonth(Date dt) {
        return getCalendarField(dt, Calendar.DAY_OF_MONTH);
    }

    /**
     * Get UTC hour of day field
     *
     * @param dt UTC Date
     * @return hour of day field
     */
    public static int getHourOfDay(Date dt) {
        return getCalendarField(dt, Calendar.HOUR_OF_DAY);
    }

    /**
     * Get UTC minute field
     *
     * @param dt UTC Date
     * @return minute field
     */
    public static int getMinute(Date dt) {
        return getCalendarField(dt, Calendar.MINUTE);
    }

    private static int getCalendarField(Date dt, int fieldId) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTime(dt);
        return cal.get(fieldId);
    }

    /**
     * Gets the current local wall-clock time as an instant whose UTC
     * calendar fields equal the local date and time, so it
     * can be used to get Calendar fields of the date
     * while ignoring timezone.
     *
     * @return local instant of current Date in UTC date/time
     */
    public static Date currentLocalTimeAsUtc() {
        Date now = new Date();

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));

        TimeZone tz = TimeZone.getDefault();
        if (tz.inDaylightTime(now)) {
            cal.add(Calendar.MILLISECOND, tz.getDSTSavings());
        }
        cal.add(Calendar.MILLISECOND, tz.getRawOffset());
        return cal.getTime();
    }
}
