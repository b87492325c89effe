/*
 * Date and duration formatting helpers. timeAgo turns a past timestamp into a count plus a suffix
 * string, using the truncating conversions below; the suffix strings are read once, when the class
 * loads. The two splitElapsedHours methods turn a millisecond duration into a number and unit
 * pair. formatClock gives minutes and seconds, and the shared SimpleDateFormat fields back
 * todayDate and isEarlier.
 */
package app.prefs;

import android.text.TextUtils;

import com.lanvitro.noenemy.RootApp;
import com.wudixs.godrdsuinvin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static final String MINUTE_AGO = RootApp.getStringById(R.string.minbefore);
    public static final String SECOND_AGO = RootApp.getStringById(R.string.secbefore);
    public static final String HOUR_AGO = RootApp.getStringById(R.string.hourbefore);
    public static final String DAY_AGO = RootApp.getStringById(R.string.daybeforeyes);
    public static final String MONTH_AGO = RootApp.getStringById(R.string.monthbefore);
    public static final String YEAR_AGO = RootApp.getStringById(R.string.yearbefore);
    public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatNow(String format) {
        // Cloned so that applyPattern does not change the shared DATE_TIME_FORMAT that isEarlier
        // relies on.
        SimpleDateFormat dateFormat = (SimpleDateFormat) DATE_TIME_FORMAT.clone();
        // A null or blank pattern falls back to "yyyy-MM-dd".
        if (format != null && !format.trim().equals(""))
            dateFormat.applyPattern(format);
        else
            dateFormat.applyPattern("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }

    public static String[] splitElapsedHours(long duration) {
        String[] data = new String[2];
        // Under one hour, the result is in minutes with a minimum of 1: 30,000 ms gives "1" and
        // 150,000 ms gives "2". From 3,600,000 ms up, it is whole hours, so 7,500,000 ms gives
        // "2".
        if (duration / 3600000 <= 0) {
            long m = duration / 60000;
            data[0] = String.valueOf(m >= 1 ? m : 1);
            data[1] = RootApp.getStringById(R.string.minute);
        } else {
            data[0] = String.valueOf(duration / 3600000);
            data[1] = RootApp.getStringById(R.string.hour);
        }
        return data;
    }

    public static String[] splitElapsedHoursWrapped(long duration) {
        String[] data = new String[2];
        if (duration / 3600000 <= 0) {
            long m = duration / 60000;
            data[0] = String.valueOf(m >= 1 ? m : 1);
            data[1] = RootApp.getStringById(R.string.minute);
        } else {
            long h = duration / 3600000;
            // Above 24 hours, only the hours beyond whole days are kept: 30 h gives 6, exactly 24
            // h stays 24, and 48 h gives 0.
            if (h > 24)
                h = duration / 3600000 % 24;
            data[0] = String.valueOf(h);
            data[1] = RootApp.getStringById(R.string.hour);
        }
        return data;
    }

    public static String timeAgo(long duration) {
        Date date = new Date();
        date.setTime(duration);
        Date now = new Date();
        // Negative for a future timestamp, which lands in the first branch and shows 1 second.
        long timePeriod = now.getTime() - date.getTime();
        String ago;
        if (timePeriod < 60 * 1000) {
            long s = toSeconds(timePeriod);
            ago = (s <= 0 ? 1 : s) + SECOND_AGO;
        } else if (timePeriod < 45 * 60 * 1000) {
            long m = toMinutes(timePeriod);
            ago = (m <= 0 ? 1 : m) + MINUTE_AGO;
        } else if (timePeriod < (60 * 24) * 60 * 1000) {
            long h = toHours(timePeriod);
            ago = (h <= 0 ? 1 : h) + HOUR_AGO;
        } else if (timePeriod < (60 * 24) * 60 * 1000 * 2) {
            ago = RootApp.getStringById(R.string.yestoday);
        } else if (timePeriod < (60 * 24) * 60 * 1000 * 30L) {
            long d = toDays(timePeriod);
            ago = (d <= 0 ? 1 : d) + DAY_AGO;
        } else if (timePeriod < (60 * 24) * 60 * 1000 * 336L) {
            long m = toMonths(timePeriod);
            ago = (m <= 0 ? 1 : m) + MONTH_AGO;
        } else {
            long y = toDays(timePeriod) / 365;
            ago = (y <= 0 ? 1 : y) + YEAR_AGO;
        }
        return ago;
    }

    /**
     * Each step truncates, so toDays(86,399,999) goes 86,399 s, 1,439 min, 23 h and ends at 0.
     */
    public static long toDays(long date) {
        return toHours(date) / 24;
    }

    public static long toHours(long date) {
        return toMinutes(date) / 60;
    }

    public static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    public static long toMonths(long date) {
        return toDays(date) / 30;
    }

    public static long toSeconds(long date) {
        return date / 1000;
    }

    public static String todayDate() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Calendar and SimpleDateFormat both use the device's default time zone, so "today"
        // follows local time.
        return DATE_FORMAT.format(date);
    }

    public static String formatClock(long clockTime) {
        long s = clockTime / 1000;
        long m = s / 60;
        String minute = String.valueOf(m);
        // Minutes get a leading zero only from 1 to 9, so 5,000 ms gives "0:05" and 65,000 ms
        // gives "01:05". Minutes never roll into hours: 3,700,000 ms gives "61:40".
        if (m < 10 && m > 0) {
            minute = "0" + minute;
        }

        s = s % 60;
        String second = String.valueOf(s);
        if (s < 10) {
            second = "0" + second;
        }
        return minute + ":" + second;
    }

    /**
     * True only when curDateTime is strictly later than setDateTime, both in "yyyy-MM-dd
     * HH:mm:ss"; empty input, equal times or a parse failure all give false.
     */
    public static boolean isEarlier(String setDateTime, String curDateTime) {
        boolean isEarlier = false;
        try {
            if (TextUtils.isEmpty(curDateTime)) return false;
            if (TextUtils.isEmpty(setDateTime)) return false;
            Long set = DATE_TIME_FORMAT.parse(setDateTime).getTime();
            Long cur = DATE_TIME_FORMAT.parse(curDateTime).getTime();
            if (cur - set > 0) isEarlier = true;
        } catch (Exception e) {

        }
        return isEarlier;
    }
}
