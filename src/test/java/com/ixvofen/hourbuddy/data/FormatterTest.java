/*
 * Checks the duration and price output of Formatter against the preferences it reads through
 * PrefDao and against the default locale. Nothing here touches the database, so no AppTestRule is
 * used.
 */
package com.ixvofen.hourbuddy.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.dao.PrefDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FormatterTest {
    /**
     * Captured when the test is created, so restoreLocale can undo the locale changes made by the
     * price test.
     */
    private final Locale locale = Locale.getDefault();
    private final Context context = Rows.app();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void durationsFollowTheDurationFormatSetting() {
        // 3723 s is 1 h, 2 min and 3 s, and each part is padded to two digits.
        assertEquals("01:02:03", Formatter.getHour(3723) + ":" + Formatter.getMin(3723) + ":" + Formatter.getSec(3723));
        assertEquals("1 hr 2 min 3 sec", Formatter.formatDuration(3723, context));
        PrefDao.savePref(context, "1", "pref_duration_format");
        // With the duration format set to "1", hours are not folded into days: 93659 s gives 26 h,
        // 0 min and 59 s.
        assertEquals("26h 0m 59s", Formatter.formatDuration(93659, context));
    }

    @Test
    public void pricesFollowTheCurrencySettingAndPlainPricesParseBack() {
        // Without a currency preference, the symbol follows the default locale, which gives a
        // dollar sign under US.
        Locale.setDefault(Locale.US);
        assertEquals("$12.50", Formatter.formatPrice(12.5f, context));
        PrefDao.savePref(context, "EUR", "_currency_format");
        assertEquals("€12.50", Formatter.formatPrice(12.5f, context));

        // Germany writes decimals with a comma. The output must still parse with Float.parseFloat,
        // so formatPriceNoCurrency is expected to use a dot and no grouping there.
        Locale.setDefault(Locale.GERMANY);
        for (float price : new float[]{1234.5f, 0.25f, 20f}) {
            assertEquals(price, Float.parseFloat(Formatter.formatPriceNoCurrency(price)), 0f);
        }
    }
}
