/*
 * Boots the app the way the launcher does and checks that the launcher activity starts
 * MainActivity and then finishes itself. It then builds MainActivity from that forwarded intent,
 * lets AppTestRule run the work queued during setup, and checks that the main container holds a
 * MainFragment. Last, it prints every visible, non-empty text in the window. The rule must be
 * active so that drain can run the database and list work before the view tree is read.
 */
package com.ixvofen.hourbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.mainScreens.MainFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would and prints what its main screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void launcherOpensMainActivityWithTheTasksScreen() throws ClassNotFoundException {
        // The launcher activity is looked up through the package manager instead of being named,
        // so the test follows whichever activity the manifest marks as MAIN and LAUNCHER. get(0)
        // throws if no such activity exists.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launch).setup().get();
        // This is the intent the launcher activity fired during setup. If it were null, the next
        // line would fail with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Passing the launcher activity's intent along keeps any extras it set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs queued Room and list work before the fragment and view tree are inspected, so they
        // have settled.
        AppTestRule.drain();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainFragment);
        StringBuilder screen = new StringBuilder();
        printTexts(main.getWindow().getDecorView(), screen);
        System.out.println("HourBuddy is up. " + main.getClass().getSimpleName() + " shows:" + screen);
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE is skipped together with all of its
     * children, so hidden screens add nothing. Texts come out in layout order, one per indented
     * line.
     */
    private static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
