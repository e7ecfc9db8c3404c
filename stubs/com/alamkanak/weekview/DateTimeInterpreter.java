// Stand-in for Android-Week-View's DateTimeInterpreter: labels for day titles and hours.
package com.alamkanak.weekview;

import java.util.Calendar;

public interface DateTimeInterpreter {
    String getFormattedWeekDayTitle(Calendar date);

    String getFormattedTimeOfDay(int hour, int minutes);
}
