// Stand-in for Android-Week-View's MonthLoader: the listener that supplies a month's events.
package com.alamkanak.weekview;

import java.util.List;

public class MonthLoader {
    public interface MonthChangeListener {
        /** @param newMonth 1-based month */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
