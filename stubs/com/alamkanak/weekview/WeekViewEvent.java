// Stand-in for Android-Week-View's WeekViewEvent: an id, name, start, end and colour.
package com.alamkanak.weekview;

import java.util.Calendar;

/**
 * No equals here, so events compare by identity; the library's WeekViewEvent compares by id.
 */
public class WeekViewEvent {
    private final String id;
    private final String name;
    private final Calendar startTime, endTime;
    private int color;

    public WeekViewEvent(String id, String name, Calendar startTime, Calendar endTime) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public Calendar getStartTime() { return startTime; }
    public Calendar getEndTime() { return endTime; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
}
