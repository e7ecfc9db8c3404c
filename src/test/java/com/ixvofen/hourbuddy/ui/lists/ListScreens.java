/*
 * Helper steps shared by the list screen tests. Each step that acts ends with AppTestRule.drain,
 * so the caller can assert right after it. Rows are read and tapped through
 * findViewHolderForAdapterPosition, so the list must already be laid out with the wanted positions
 * bound. The dialog step works on whatever dialog Robolectric saw last.
 */
package com.ixvofen.hourbuddy.ui.lists;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.ui.onboard.OnboardingActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps for the list screens: answer the input dialog, read, tap and swipe rows. */
final class ListScreens {
    private ListScreens() {
    }

    /** The next screen the activity started, past the intro that the premium library opens first. */
    static Intent nextStarted(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so at most one onboarding launch
        // is skipped and the launch after it is returned; null means nothing was started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(OnboardingActivity.class.getName())) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    static void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search)).setText(text);
        AppTestRule.drain();
    }

    /** Whether the app asked the premium stand-in for its offering from the given source. */
    static boolean offered(String source) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Premium")) {
            // The message must match exactly, so the source must be spelled as the app logs it.
            if (item.msg.equals("showPremiumOffering: " + source)) return true;
        }
        return false;
    }

    static void answer(String text) {
        // The cast fails unless the latest dialog is a MaterialDialog, and the step suits only
        // dialogs built with an input field.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppTestRule.drain();
    }

    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's item view is read as a TextView, so rows with other layouts can't be read
            // this way.
            rows.add(((TextView) row(list, i)).getText().toString());
        }
        return rows;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so a
        // row that is off screen or not yet laid out makes this throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        AppTestRule.drain();
    }

    /** Drags the row to the left across the list with real touch events. */
    static void swipeLeft(RecyclerView list, int position) {
        View item = row(list, position);
        // The touch goes to the vertical centre of the row, in list coordinates.
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, y, 0));
        // Ten moves from x 380 down to 20 in steps of 40, all stamped 10 ms after the down, so the
        // drag covers 380 px leftwards from the down at 400.
        for (int x = 380; x >= 20; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 20, y, 0));
        // Two seconds of main-looper time let the animation and callbacks posted by the swipe run
        // before the drain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestRule.drain();
    }
}
