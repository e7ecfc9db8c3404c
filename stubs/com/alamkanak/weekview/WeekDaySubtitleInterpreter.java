// Stand-in for Android-Week-View's WeekDaySubtitleInterpreter: the subtitle under a day title.
package com.alamkanak.weekview;

import java.util.Calendar;

public interface WeekDaySubtitleInterpreter {
    String getFormattedWeekDaySubtitle(Calendar date);
}
