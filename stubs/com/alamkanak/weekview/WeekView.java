// Stand-in for Android-Week-View's WeekView: loads the events of the months its visible days span, draws them as
// coloured blocks (one column per day from the first visible day, 24 hours top to bottom) and reports a tap on one.
package com.alamkanak.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekView extends View {
    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EventLongPressListener {
        void onEventLongPress(WeekViewEvent event, RectF eventRect);
    }

    private MonthLoader.MonthChangeListener monthChangeListener;
    private EventClickListener eventClickListener;
    private EventLongPressListener eventLongPressListener;
    private DateTimeInterpreter dateTimeInterpreter;
    private WeekDaySubtitleInterpreter weekDaySubtitleInterpreter;
    private final List<WeekViewEvent> events = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Calendar firstVisibleDay = today();
    private int numberOfVisibleDays = 3, columnGap, textSize, headerWeekDaySubtitleTextSize, eventTextSize = 24, todayHeaderTextColor;
    private boolean showNowLine, loaded;
    private float zoomFocusPoint;
    private double scrollHour;

    public WeekView(Context context) {
        super(context);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) { monthChangeListener = listener; }
    public void setEventClickListener(EventClickListener listener) { eventClickListener = listener; }
    public void setEventLongPressListener(EventLongPressListener listener) { eventLongPressListener = listener; }
    public void setDateTimeInterpreter(DateTimeInterpreter interpreter) { dateTimeInterpreter = interpreter; }
    public void setWeekDaySubtitleInterpreter(WeekDaySubtitleInterpreter interpreter) { weekDaySubtitleInterpreter = interpreter; }
    public void setShowNowLine(boolean show) { showNowLine = show; }
    public void setTodayHeaderTextColor(int color) { todayHeaderTextColor = color; }
    public void setZoomFocusPoint(float point) { zoomFocusPoint = point; }
    public void setColumnGap(int gap) { columnGap = gap; invalidate(); }
    public void setTextSize(int size) { textSize = size; }
    public void setHeaderWeekDaySubtitleTextSize(int size) { headerWeekDaySubtitleTextSize = size; }
    public void setEventTextSize(int size) { eventTextSize = size; invalidate(); }
    /**
     * Only stores the hour; the view never scrolls to it, unlike the library's goToHour.
     */
    public void goToHour(double hour) { scrollHour = hour; }

    public void setNumberOfVisibleDays(int days) {
        numberOfVisibleDays = days;
        if (loaded) notifyDataSetChanged();
    }

    public void goToToday() {
        firstVisibleDay = today();
        if (loaded) notifyDataSetChanged();
    }

    /** The events loaded for the visible days. */
    public List<WeekViewEvent> getEvents() { return events; }

    /** Asks the listener again for each month the visible days fall in. */
    public void notifyDataSetChanged() {
        events.clear();
        if (monthChangeListener != null) {
            Calendar day = (Calendar) firstVisibleDay.clone();
            int lastMonth = -1;
            for (int i = 0; i < numberOfVisibleDays; i++, day.add(Calendar.DATE, 1)) {
                int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
                if (month == lastMonth) continue;
                lastMonth = month;
                for (WeekViewEvent e : monthChangeListener.onMonthChange(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1)) {
                    if (!events.contains(e)) events.add(e);
                }
            }
        }
        loaded = true;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the event blocks, with no day titles, hour labels or now line, so the
        // interpreters and header settings set above are never used. A colour of 0 is drawn as it
        // is, where the library draws its default event colour instead.
        paint.setTextSize(eventTextSize);
        for (WeekViewEvent e : events) {
            RectF r = rectOf(e);
            if (r == null) continue;
            paint.setColor(e.getColor());
            canvas.drawRect(r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(e.getName() == null ? "" : e.getName(), r.left + 4, r.top + eventTextSize, paint);
        }
    }

    /** A tap on an event's block goes to the EventClickListener; the topmost (last drawn) event wins. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A click is reported on any ACTION_UP, with no gesture detection and no scrolling, and
        // the long-press listener is never called, unlike the library.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            for (int i = events.size() - 1; i >= 0; i--) {
                RectF r = rectOf(events.get(i));
                if (r != null && r.contains(ev.getX(), ev.getY())) {
                    if (eventClickListener != null) eventClickListener.onEventClick(events.get(i), r);
                    break;
                }
            }
            performClick();
        }
        return true;
    }

    /** The block of an event in its start day's column, or null when that day is not visible. */
    private RectF rectOf(WeekViewEvent e) {
        // An event that spans days stays in its start day's column, stretched to the bottom. The
        // library splits such an event into one block per day and places overlapping events side
        // by side rather than on top of each other.
        Calendar start = e.getStartTime(), end = e.getEndTime();
        Calendar startDay = (Calendar) start.clone();
        clearTime(startDay);
        int column = (int) Math.round((startDay.getTimeInMillis() - firstVisibleDay.getTimeInMillis()) / (double) DateUtils.DAY_IN_MILLIS);
        if (column < 0 || column >= numberOfVisibleDays) return null;
        float colWidth = getWidth() / (float) numberOfVisibleDays, hourHeight = getHeight() / 24f;
        float top = (start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) / 60f) * hourHeight;
        boolean sameDay = end.get(Calendar.YEAR) == start.get(Calendar.YEAR) && end.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR);
        float bottom = sameDay ? (end.get(Calendar.HOUR_OF_DAY) + end.get(Calendar.MINUTE) / 60f) * hourHeight : getHeight();
        return new RectF(column * colWidth, top, (column + 1) * colWidth - columnGap, Math.max(bottom, top + hourHeight / 2));
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        clearTime(c);
        return c;
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
