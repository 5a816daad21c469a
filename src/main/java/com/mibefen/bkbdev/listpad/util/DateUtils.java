/*
 * Static helpers that parse, compare, shift and reformat date strings with SimpleDateFormat
 * patterns. Each call builds fresh formatters from its arguments. Parse failures are caught and
 * turned into a fallback value (0, null, an empty string or false) rather than thrown.
 * reformatDate writes the fixed yyyy-MM-dd HH:mm form that reformatDefaultDate reads back.
 */
package com.mibefen.bkbdev.listpad.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static int compareDates(String str_date1, String format1, String str_date2, String format2) {
        // Missing dates sort after present ones: an empty first date gives 1 even when the second
        // is empty too, an empty second gives -1, and two parsed dates give the sign from
        // Date.compareTo. A parse failure leaves 0.
        int output = 0;
        if (str_date1 == null || str_date1.isEmpty())
            output = 1;
        else if (str_date2 == null || str_date2.isEmpty())
            output = -1;
        else
            try {
                SimpleDateFormat formatter1 = new SimpleDateFormat(format1);
                SimpleDateFormat formatter2 = new SimpleDateFormat(format2);
                Date date1 = formatter1.parse(str_date1);
                Date date2 = formatter2.parse(str_date2);

                output = date1.compareTo(date2);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        return output;
    }

    /**
     * month uses Calendar's 0-based numbering, and seconds and milliseconds keep the current
     * time's values; the hh and a pattern gives a 12-hour clock, so hour 13 prints as 01 PM.
     */
    public static final String formatDateTime(int year, int month, int day, int hour, int minute) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy, hh:mm a");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        return sdf.format(cal.getTime());
    }

    public static final String reformatDate(String inputFormat, String input) {
        String ret = null;
        SimpleDateFormat toParser = new SimpleDateFormat(inputFormat);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = toParser.parse(input);
            ret = formatter.format(date);
        } catch (ParseException e) {
            ret = null;
        }
        return ret;
    }

    public static String shiftDateAndFormat(String input, String inputFormat, int period, String outputFormat) {
        // Starts empty so a parse failure returns an empty string, not null.
        String ret = "";
        SimpleDateFormat toParser = new SimpleDateFormat(inputFormat);
        try {
            Date date = toParser.parse(input);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // period is a 1-based index into PeriodShiftCases.CASES, so a value below 1 or beyond
            // its length throws. The NONE entry, 4, and any unset slot, 0, reach default and leave
            // the date unchanged.
            switch (PeriodShiftCases.CASES[period - 1]) {

                case 1:
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    break;
                case 2:
                    cal.add(Calendar.MONTH, 1);
                    break;
                case 3:
                    cal.add(Calendar.YEAR, 1);
                    break;
                case 5:
                    cal.add(Calendar.WEEK_OF_YEAR, 1);
                    break;
                default:
                    break;
            }
            Date modifiedDate = cal.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat(outputFormat);
            ret = formatter.format(modifiedDate);
        } catch (ParseException e) {
        }
        return ret;
    }

    public static final String reformatDefaultDate(String input, String outputFormat) {
        String ret = null;
        SimpleDateFormat toParser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat);
        try {
            Date date = toParser.parse(input);
            ret = formatter.format(date);
        } catch (ParseException e) {
            ret = null;
        }
        return ret;
    }

    public static Date parseDate(String date, String format) {
        Date result = null;
        SimpleDateFormat toParser = new SimpleDateFormat(format);

        try {
            result = toParser.parse(date);
        } catch (ParseException e) {
        }
        return result;
    }

    public static boolean isPastDate(String date, String format) {
        boolean retValue = false;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date current = new Date();
            Date date1 = sdf.parse(date);
            // Compares against the current instant including time of day, so a time earlier today
            // already counts as past; a parse failure returns false.
            if (date1.before(current)) {
                retValue = true;
            }

        } catch (ParseException e) {
        }
        return retValue;
    }

}
