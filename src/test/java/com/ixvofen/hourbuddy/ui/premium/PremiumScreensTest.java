/*
 * Checks the purchase and subscription screens against fixed billing data handed to
 * BillingClient's test setters. sku and purchase build the store's JSON records. assertPremium
 * requires the preference, BillingHelper and PhUtils to agree on premium status. nextStarted reads
 * screens started through the application, whichever activity started them. A free user gets
 * prices and a terms page but no purchase, and a premium user asking for the purchase screen is
 * routed to the subscription screen. clearBilling resets the static billing data after every test
 * so none of it carries into the next.
 */
package com.ixvofen.hourbuddy.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.Config;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.helpers.BillingHelper;
import com.ixvofen.hourbuddy.helpers.PhUtils;
import com.ixvofen.hourbuddy.ui.PremiumActivity;
import com.ixvofen.hourbuddy.ui.SubscriptionActivity;
import com.ixvofen.hourbuddy.ui.WebActivity;
import com.zipoapps.premiumhelper.Premium;

import org.json.JSONException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    final Application context = RuntimeEnvironment.getApplication();
    /**
     * A bare activity whose only job is to call PremiumActivity.openActivity.
     */
    final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void clearBilling() {
        BillingClient.setSkuDetailsForTest(Collections.<SkuDetails>emptyList());
        BillingClient.setPurchasesForTest(Collections.<Purchase>emptyList());
    }

    /**
     * Builds a subscription SKU priced in USD; micros is the price times one million, so "$4.99"
     * goes with 4990000.
     */
    static SkuDetails sku(String id, String price, long micros) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\"}");
    }

    void assertPremium(boolean premium) {
        assertEquals(premium, PrefDao.isPremium(context));
        assertEquals(premium, BillingHelper.isPremium(context));
        assertEquals(premium, PhUtils.hasActivePurchase());
    }

    Intent nextStarted() {
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void purchaseScreenShowsThePricesAndNoPurchaseCompletesForAFreeUser() throws JSONException {
        // Yearly 39.99 against twelve monthly payments of 4.99, which total 59.88, gives the
        // saving of 19.89 shown under the yearly plan.
        BillingClient.setSkuDetailsForTest(Arrays.asList(sku("premium_yearly", "$39.99", 39990000),
                sku("premium_monthly", "$4.99", 4990000)));
        PremiumActivity.openActivity(host, "export_pdf");
        PremiumActivity screen = Robolectric.buildActivity(PremiumActivity.class, nextStarted()).setup().get();
        AppTestRule.drain();
        assertEquals("Yearly plan - $39.99", ((TextView) screen.findViewById(R.id.purchaseYearly)).getText().toString());
        assertEquals("Monthly plan - $4.99", ((TextView) screen.findViewById(R.id.purchaseMonthly)).getText().toString());
        assertEquals("Save up to $19.89", ((TextView) screen.findViewById(R.id.yearlySave)).getText().toString());

        screen.findViewById(R.id.terms).performClick();
        WebActivity terms = Robolectric.buildActivity(WebActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(context.getString(R.string.terms_and_conditions), terms.getSupportActionBar().getTitle());
        assertEquals(Config.SERVER_URL + "terms", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        // Under this billing data both purchase buttons leave the status free and record no trial,
        // and the screen stays open until close is pressed.
        screen.findViewById(R.id.purchaseYearly).performClick();
        screen.findViewById(R.id.purchaseMonthly).performClick();
        AppTestRule.drain();
        assertPremium(false);
        assertFalse(PrefDao.hasParticipatedInTrial(context));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The order id appears on screen as the membership code, and autoRenewing decides whether the
     * resubscribe button shows.
     */
    static Purchase purchase(String sku, String orderId, boolean renewing) throws JSONException {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.ixvofen.hourbuddy\",\"productId\":\""
                + sku + "\",\"autoRenewing\":" + renewing + "}", "signature");
    }

    /** A premium user asks for the purchase screen and is sent to the subscription screen instead. */
    SubscriptionActivity subscriptionScreen() {
        PremiumActivity.openActivity(host, "stats_billing");
        Intent intent = nextStarted();
        assertEquals(SubscriptionActivity.class.getName(), intent.getComponent().getClassName());
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        AppTestRule.drain();
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPremiumUserSeesTheSubscriptionAndManagesItInTheStore() throws JSONException {
        assertPremium(false);
        // Storing one purchase is enough to flip all three status sources to premium.
        BillingClient.setPurchasesForTest(Collections.singletonList(purchase("premium_yearly", "GPA.1111-2222", false)));
        assertPremium(true);
        SubscriptionActivity screen = subscriptionScreen();
        assertEquals("Yearly premium", text(screen, R.id.membership_name));
        assertEquals("GPA.1111-2222", text(screen, R.id.membership_code));
        // A purchase that is not renewing shows both the resubscribe button and the cancellation
        // note.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.resubscribe_btn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancel_desc).getVisibility());
        // Manage opens the store's subscription page for this SKU and this package as a view
        // intent, and the screen stays open.
        screen.findViewById(R.id.manage).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=premium_yearly&package=" + context.getPackageName(),
                store.getDataString());
        assertFalse(screen.isFinishing());

        BillingClient.setPurchasesForTest(Collections.singletonList(purchase("premium_monthly", "GPA.3333-4444", true)));
        screen = subscriptionScreen();
        assertEquals("Monthly premium", text(screen, R.id.membership_name));
        // A renewing purchase hides the resubscribe button.
        assertEquals(View.GONE, screen.findViewById(R.id.resubscribe_btn).getVisibility());

        // Premium without a purchase that the store holds: the screen hands over to the store's list.
        BillingClient.setPurchasesForTest(Collections.<Purchase>emptyList());
        // Premium comes from the flag alone here, so there is no SKU or package to put in the
        // store link, and the screen closes after starting it.
        Premium.setHasActivePurchase(true);
        screen = subscriptionScreen();
        assertEquals("https://play.google.com/store/account/subscriptions", nextStarted().getDataString());
        assertTrue(screen.isFinishing());
    }
}
