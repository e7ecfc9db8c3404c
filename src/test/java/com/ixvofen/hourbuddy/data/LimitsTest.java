package com.ixvofen.hourbuddy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.Config;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.ProjectViewModel;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.Project;
import com.zipoapps.premiumhelper.Premium;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LimitsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static List<String> addProject(String name) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        List<String> outcome = new ArrayList<>();
        new ProjectViewModel(Rows.app()).newProjectWithLimit(activity, name, new OnEventListener<Project>() {
            @Override
            public void onSuccess(Project project) {
                outcome.add(project.id + ":" + project.name);
            }

            @Override
            public void onFailure(String error) {
                outcome.add(error);
            }
        });
        AppTestRule.drain();
        return outcome;
    }

    private static long projects() {
        return AppTestRule.query(() -> Rows.db().projectDao().count());
    }

    @Test
    public void freeUserPastTheProjectLimitGetsTheOfferingAndNoProject() {
        for (int i = 1; i <= Config.FREE_PROJECTS_LIMIT; i++) {
            assertEquals(i + ":P" + i, addProject("P" + i).get(0));
        }
        assertEquals("projects_limit", addProject("One more").get(0));
        assertEquals(Config.FREE_PROJECTS_LIMIT, projects());
        assertTrue(ShadowLog.getLogsForTag("Premium").stream().anyMatch(log -> log.msg.equals("showPremiumOffering: projects_limit")));
    }

    @Test
    public void premiumUserPastTheLimitStoresTheProject() {
        for (int i = 0; i < Config.FREE_PROJECTS_LIMIT; i++) Rows.project("P" + i);
        Premium.setHasActivePurchase(true);
        assertEquals((Config.FREE_PROJECTS_LIMIT + 1) + ":One more", addProject("One more").get(0));
        assertEquals(Config.FREE_PROJECTS_LIMIT + 1, projects());
    }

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
