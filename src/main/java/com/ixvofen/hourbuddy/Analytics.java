/*
 * Sends named app events through PremiumHelper's shared analytics object; nothing is stored, and
 * newTask sends the same event name whatever task it gets.
 */
package com.ixvofen.hourbuddy;

import android.content.Context;

import com.ixvofen.hourbuddy.entities.Task;
import com.zipoapps.premiumhelper.PremiumHelper;

/**
 * App events, sent through the premium library's analytics.
 */
public class Analytics {

    public Analytics(Context context) {
    }

    public void newTask(Task task) {
        PremiumHelper.getInstance().getAnalytics().sendEvent("new_task");
    }

    public void premiumOpened(String source) {
        PremiumHelper.getInstance().getAnalytics().sendEvent("premium_opened_" + source);
    }
}
