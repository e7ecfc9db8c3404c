/*
 * Lets the user pick a date and then a time through two chained Android dialogs that share one
 * Calendar. show opens the date dialog, and confirming it stores the year, month and day and opens
 * the time dialog. Confirming the time stores the hour and minute, clears the seconds, saves the
 * result and notifies the listener. setDate pushes a value into both dialogs and notifies the
 * listener too.
 */
package com.ixvofen.hourbuddy.helpers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker {

    DatePickerDialog datePickerDialog;
    TimePickerDialog timePicker;
    /**
     * Shared by both dialog callbacks and setDate. The date dialog changes only the day fields, so
     * the earlier time of day stays until the time dialog sets it.
     */
    Calendar cal = Calendar.getInstance();
    Date date;
    public OnDateTimeSetListener onDateTimeSetListener;

    public static interface OnDateTimeSetListener {
        void onSet(Date date, boolean fromTimePicker);
    }

    /**
     * A null date starts at the current time. Seconds and milliseconds are cleared so the stored
     * value matches what the dialogs can show.
     */
    public DateTimePicker(Context c, Date date, OnDateTimeSetListener onDateTimeSetListener) {
        if (date == null) {
            date = new Date();
        }
        this.onDateTimeSetListener = onDateTimeSetListener;
        cal.setTime(date);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND,0);
        this.date = cal.getTime();
        // The callback reads timePicker only after the user confirms a date, and by then the
        // constructor has already assigned it.
        datePickerDialog = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                //show the timepicker
                timePicker.show();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        // The trailing false argument makes this a 12-hour time dialog.
        timePicker = new TimePickerDialog(c, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND,0);
                cal.set(Calendar.MILLISECOND,0);
                DateTimePicker.this.date = cal.getTime();
                if (DateTimePicker.this.onDateTimeSetListener != null) {
                    DateTimePicker.this.onDateTimeSetListener.onSet(getDate(), true);
                }
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
                false);
    }

    public void show() {
        datePickerDialog.show();
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        // getDate returns this object as given, seconds included; only the Calendar and the
        // dialogs are cut to the minute.
        this.date = date;
        cal.setTime(date);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND,0);
        datePickerDialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        timePicker.updateTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        // Passes fromTimePicker as false so the listener can tell a programmatic update from a
        // user's choice.
        if (DateTimePicker.this.onDateTimeSetListener != null) {
            DateTimePicker.this.onDateTimeSetListener.onSet(getDate(), false);
        }
    }
}
