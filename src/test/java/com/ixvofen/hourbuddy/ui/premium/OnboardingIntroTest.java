/*
 * Runs the app's first start: MainActivity launches the intro, and the test builds the intro from
 * that launched intent. Paging through with next or pressing skip must mark the intro complete in
 * PremiumHelper, close the intro and start MainActivity. The shared check also builds that new
 * main screen and expects it to start nothing, so the intro does not come back.
 */
package com.ixvofen.hourbuddy.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.onboard.OnboardingActivity;
import com.zipoapps.premiumhelper.PremiumHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingIntroTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    static OnboardingActivity introFromFirstStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While the intro is incomplete, main's first started screen must be the intro.
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), intro.getComponent().getClassName());
        return Robolectric.buildActivity(OnboardingActivity.class, intro).setup().get();
    }

    static void assertOpensMainWithTheIntroComplete(OnboardingActivity intro) {
        assertTrue(PremiumHelper.getInstance().isIntroComplete());
        assertTrue(intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Null here means the completed flag now keeps main from relaunching the intro.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void nextThroughThePagesCompletesTheIntroAndOpensMain() {
        OnboardingActivity intro = introFromFirstStart();
        ViewPager pager = intro.findViewById(R.id.viewPagerMain);
        // Four pages, numbered 0 to 3: the intro stays incomplete while each page is current, and
        // the next click on the last page completes it.
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertFalse(PremiumHelper.getInstance().isIntroComplete());
            intro.findViewById(R.id.nextBtn).performClick();
            AppTestRule.drain();
        }
        assertOpensMainWithTheIntroComplete(intro);
    }

    @Test
    public void skipCompletesTheIntroAndOpensMain() {
        OnboardingActivity intro = introFromFirstStart();
        // Skip completes from the first page, with no paging in between.
        intro.findViewById(R.id.skipBtn).performClick();
        assertOpensMainWithTheIntroComplete(intro);
    }
}
