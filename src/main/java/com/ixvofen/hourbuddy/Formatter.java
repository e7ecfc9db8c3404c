/*
 * Builds the text shown for durations, money and dates. Duration and date formats and the currency
 * are read through PrefDao on each call, so a change in settings shows up in the next formatted
 * value with no cache to reset.
 */
package com.ixvofen.hourbuddy;

import android.content.Context;

import com.ixvofen.hourbuddy.dao.PrefDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Display text for durations, prices and dates, following the formats chosen in settings.
 */
public class Formatter {

    // The hour, minute and second parts of a duration in seconds, two digits each.
    public static String getHour(int sec) {
        // Example: 3725 seconds gives 01 here, 02 from getMin and 05 from getSec, so
        // secToStringFormat returns 01:02:05; hours from 100 up print three or more digits.
        return String.format(Locale.US, "%02d", sec / 3600);
    }

    public static String getMin(int sec) {
        return String.format(Locale.US, "%02d", sec % 3600 / 60);
    }

    public static String getSec(int sec) {
        return String.format(Locale.US, "%02d", sec % 60);
    }

    public static String secToStringFormat(int sec) {
        return getHour(sec) + ":" + getMin(sec) + ":" + getSec(sec);
    }

    /**
     * Duration format 0 uses the word labels ("1 hr 2 min 3 sec"), any other the symbols ("1h 2m 3s").
     */
    public static String formatDuration(long sec, Context context) {
        boolean words = PrefDao.getDurationFormat(context) == 0;
        String space = words ? " " : "";
        // Each part comes from sec directly: whole hours, minutes left after the hours, seconds
        // left after the minutes; parts that are zero still appear, so 60 seconds gives 0, 1 and
        // 0.
        return sec / 3600 + space + context.getString(words ? R.string.hr : R.string.hr_symbol) + " "
                + sec % 3600 / 60 + space + context.getString(words ? R.string.min : R.string.min_symbol) + " "
                + sec % 60 + space + context.getString(words ? R.string.sec : R.string.sec_symbol);
    }

    public static String formatHours(float hours) {
        // At most two decimals and no trailing zeros: 1.5f prints 1.5 and 2.0f prints 2, with the
        // default locale's decimal separator.
        return new DecimalFormat("0.##").format(hours);
    }

    public static String formatPrice(float price, Context context) {
        return formatPriceCurrency(price, PrefDao.getCurrencyCode(context));
    }

    public static String formatPriceCurrency(float price, String currencyCode) {
        // The default locale decides symbol placement and grouping; Currency.getInstance throws
        // IllegalArgumentException for a code that is not a known ISO 4217 code.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(price);
    }

    // A plain number that Float.parseFloat reads back: no symbol, no grouping, "." as separator.
    public static String formatPriceNoCurrency(float price) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }

    public static String formatDateTime(Date date, Context context) {
        // The stored date pattern is followed by 24-hour time; a stored pattern SimpleDateFormat
        // cannot parse makes it throw IllegalArgumentException.
        return new SimpleDateFormat(PrefDao.getDateFormat(context) + " HH:mm", Locale.getDefault()).format(date);
    }

    public static String getDayOfWeek(Date date, Context context) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    public static String getMonth(Date date, Context context) {
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
    }
}
