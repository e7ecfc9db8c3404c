/*
 * Checks that PrefDao.isPremium follows only the purchase state, while useTrial sets the separate
 * flag read by hasParticipatedInTrial. AppTestRule.after sets the purchase back to false, so
 * turning it on here does not carry into other tests.
 */
package com.ixvofen.hourbuddy.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.zipoapps.premiumhelper.Premium;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LimitsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void premiumIsOnlyThePurchaseStateNotTheTrialFlag() {
        assertFalse(PrefDao.isPremium(Rows.app()));
        assertFalse(PrefDao.hasParticipatedInTrial(Rows.app()));
        PrefDao.useTrial(Rows.app());
        assertTrue(PrefDao.hasParticipatedInTrial(Rows.app()));
        assertFalse(PrefDao.isPremium(Rows.app()));
        Premium.setHasActivePurchase(true);
        assertTrue(PrefDao.isPremium(Rows.app()));
    }
}
