/*
 * Shows every task as an event in a scrollable WeekView calendar and opens the task editor when an
 * event is tapped. refresh asks CalendarViewModel for all tasks, turns each into a WeekViewEvent
 * in the shared events list, then notifies the WeekView. The WeekView then calls onMonthChange for
 * each month it displays, and that method filters the cached list. Returning from the editor
 * triggers refresh again, and the resolution button cycles mWeekViewType through the 1-, 3- and
 * 7-day layouts applied by refreshResolution.
 */
package com.ixvofen.hourbuddy.ui.calendar;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekDaySubtitleInterpreter;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.ui.editTask.EditTaskActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends Fragment implements WeekView.EventClickListener, MonthLoader.MonthChangeListener, WeekView.EventLongPressListener {
    public CalendarViewModel viewModel;
    WeekView mWeekView;
    /**
     * Holds every loaded task as an event; refresh rebuilds it and onMonthChange filters it per
     * month.
     */
    List<WeekViewEvent> events = new ArrayList<>();
    int[] colors;
    /**
     * Takes the values 1, 2 or 3, which select the 1-day, 3-day or 7-day layout in
     * refreshResolution; the screen starts on the 3-day layout.
     */
    private int mWeekViewType = 2;
    ImageView resolutionBtn;
    ImageView todayBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calendar, container, false);
        new Analytics(getContext());

        colors = Functions.getAllColors(getContext());

        viewModel = new ViewModelProvider(this).get(CalendarViewModel.class);

        //Week view
        mWeekView = root.findViewById(R.id.weekView);
        //Show current time bar
        mWeekView.setShowNowLine(true);
        // Set up a date change listener.
        mWeekView.setMonthChangeListener(this);
        // Set up a click listener.
        mWeekView.setEventClickListener(this);
        //Set subtitle of days of the week
        mWeekView.setWeekDaySubtitleInterpreter(new WeekDaySubtitleInterpreter() {
            @Override
            public String getFormattedWeekDaySubtitle(Calendar date) {
                // Day and month without padding: the fifth of March shows as "5/3".
                return new SimpleDateFormat("d/M", Locale.getDefault()).format(date.getTime());
            }
        });
        mWeekView.setEventLongPressListener(this);
        mWeekView.setTodayHeaderTextColor(ContextCompat.getColor(getContext(), R.color.main));
        //Set AM/PM
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String getFormattedTimeOfDay(int hour, int minutes) {
                // Examples: hour 13 gives "1 PM", 12 gives "12 PM", 0 gives "12 M", 9 gives "9
                // AM".
                if (hour > 11) {
                    return (hour == 12 ? 12 : hour - 12) + " PM";
                } else if (hour == 0) {
                    return "12 M";
                }
                return hour + " AM";
            }

            @Override
            public String getFormattedWeekDayTitle(Calendar calendar) {
                return new SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.getTime());
            }
        });
        mWeekView.setZoomFocusPoint(0.5f);
        // Scrolls to the current hour so the now line is on screen when the view opens.
        mWeekView.goToHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        resolutionBtn = root.findViewById(R.id.resolution_btn);
        resolutionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Toggle view type
                if (mWeekViewType == 1) {
                    mWeekViewType = 2;
                } else if (mWeekViewType == 2) {
                    mWeekViewType = 3;
                } else if (mWeekViewType == 3) {
                    mWeekViewType = 1;
                }
                refreshResolution();
            }
        });

        todayBtn = root.findViewById(R.id.today_btn);
        todayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goToToday changes only the date; goToHour then scrolls to the current hour as on
                // first open.
                mWeekView.goToToday();
                mWeekView.goToHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            }
        });

        // Applies the starting layout before the first load so the sizes match the initial 3-day
        // view.
        refreshResolution();
        refresh();

        return root;
    }

    /**
     * Sets the button icon, the visible day count and the sizes for the current mWeekViewType. dp
     * and sp values are converted to pixels with the device's display metrics and truncated to
     * int, and a value outside 1 to 3 changes nothing.
     */
    public void refreshResolution() {
        switch (mWeekViewType) {
            case 1:
                resolutionBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_view_day_black_24dp));
                mWeekView.setNumberOfVisibleDays(1);

                mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
                mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                mWeekView.setHeaderWeekDaySubtitleTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
                mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

                break;

            case 2:
                resolutionBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_view_week_24px));
                mWeekView.setNumberOfVisibleDays(3);
                // Lets change some dimensions to best fit the view.
                mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
                mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                mWeekView.setHeaderWeekDaySubtitleTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
                mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

                break;

            case 3:
                resolutionBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_view_headline_24px));
                // The 7-day layout uses a smaller gap and smaller text so that seven columns fit.
                mWeekView.setNumberOfVisibleDays(7);

                mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

                mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
                mWeekView.setHeaderWeekDaySubtitleTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
                mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
                break;

        }
    }

    public void refresh() {
        viewModel.getAllTasks(new OnEventListener<List<TaskResult>>() {
            @Override
            public void onSuccess(List<TaskResult> tasks) {
                //Rebuild all events from the tasks
                events = new ArrayList<>();

                for (int i = 0; i < tasks.size(); i++) {
                    Log.v("task", tasks.get(i).task.title);

                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(tasks.get(i).task.getStartDate());
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(tasks.get(i).task.getEndDate());
                    // The task id is kept as the event's string id; onEventClick parses it back to
                    // open the task.
                    WeekViewEvent event = new WeekViewEvent("" + tasks.get(i).task.id, tasks.get(i).task.title, startTime, endTime);
                    // task.color indexes the palette loaded in onCreateView.
                    event.setColor(colors[tasks.get(i).task.color]);
                    events.add(event);
                }

                Log.v("task", "refreshing");
                // Makes the WeekView ask for its events again through onMonthChange.
                mWeekView.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Checks if an event falls into a specific year and month.
     *
     * @param event The event to check for.
     * @param year  The year.
     * @param month The month.
     * @return True if the event matches the year and month.
     */
    private boolean eventMatches(WeekViewEvent event, int year, int month) {
        // Calendar.MONTH counts from zero while month here counts from one, hence month - 1: a
        // request for March passes 3, which is matched against Calendar.MONTH 2. An event counts
        // if it starts or ends in that month.
        return (event.getStartTime().get(Calendar.YEAR) == year && event.getStartTime().get(Calendar.MONTH) == month - 1) || (event.getEndTime().get(Calendar.YEAR) == year && event.getEndTime().get(Calendar.MONTH) == month - 1);
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {

        Log.v("events", "" + events.size());
        List<WeekViewEvent> matchedEvents = new ArrayList<>();
        for (WeekViewEvent event : events) {
            if (eventMatches(event, newYear, newMonth)) {
                matchedEvents.add(event);
            }
        }
        return matchedEvents;
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // Get id of clicked event
        try {
            // Parses the id set in refresh. If parsing or starting the editor throws, the
            // exception is caught and the click has no effect.
            editTask(Integer.parseInt(event.getId()));
        } catch (Exception e) {

        }
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        Toast.makeText(getContext(), "Long pressed event: " + event.getName(), Toast.LENGTH_SHORT).show();
    }

    void editTask(long taskID) {
        Intent intent = new Intent(getContext(), EditTaskActivity.class);
        intent.putExtra("key_task_id", taskID);
        // 4875 serves only as the request code; onActivityResult does not check it.
        startActivityForResult(intent, 4875);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any result, including a cancel, so edits and deletions made in the editor
        // show up.
        refresh();
    }
}
