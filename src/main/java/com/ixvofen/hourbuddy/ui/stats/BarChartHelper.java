/*
 * Turns timestamped values into one bar per calendar period between a minimum and a maximum time,
 * and supplies an x-axis formatter that labels each bar with its date. Callers reset with restart,
 * pass the formats, the step field and the bounds to setup, add entries, then call getDataSet.
 * Entries are matched to periods by comparing key strings from the formatter, so that format
 * decides how coarse a period is. getDataSet also stores the period start dates that
 * getDateFromValue and the axis formatter read.
 */
package com.ixvofen.hourbuddy.ui.stats;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class BarChartHelper {
    /**
     * These are parallel lists: index i of yAxis holds the value added together with index i of
     * xAxisTimestamps.
     */
    ArrayList<Float> yAxis;
    ArrayList<Long> xAxisTimestamps;
    SimpleDateFormat formatter;
    SimpleDateFormat visualFormatter;
    int calendarPeriodResolution = Calendar.DAY_OF_MONTH;
    long minTimestamp,maxTimestamp;
    List<Date> allDates;

    public BarChartHelper(){
        restart();
    }
    public void setup(SimpleDateFormat formatter,SimpleDateFormat visualFormatter,int calendarPeriodResolution,long minTimestamp,long maxTimestamp){
        this.formatter=formatter;
        this.visualFormatter=visualFormatter;
        this.calendarPeriodResolution=calendarPeriodResolution;
        this.maxTimestamp=maxTimestamp;
        this.minTimestamp=minTimestamp;
    }
    public void restart() {
        yAxis=new ArrayList<>();
        xAxisTimestamps=new ArrayList<>();
    }

    /**
     * setup must run first, because the log line formats the timestamp with the key formatter.
     */
    public void addBarEntry(long timestamp, float value) {
        yAxis.add(value);
        xAxisTimestamps.add(timestamp);

        Log.d("overview", "addBarEntry:" + formatter.format(timestamp));
    }


    public ArrayList<BarEntry> getDataSet() {
        //Create a bar entry for each period between the min and max timestamps
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        TreeMap<String, Integer> map = new TreeMap<>();
        for (int i = 0; i < yAxis.size(); i++) {
            // Timestamps with the same key share a period, and put keeps only the later index, so
            // the last entry added for a period is the one shown and values are not summed.
            // Entries whose key matches no period in the range never become bars.
            map.put(formatter.format(xAxisTimestamps.get(i)), i);
        }
        Log.d("overview","minTimestamp: "+minTimestamp+"  maxTimestamp: "+maxTimestamp);
        allDates = getListOfDaysBetweenTwoDates(minTimestamp,maxTimestamp,calendarPeriodResolution);
        for (int i = 0; i < allDates.size(); i++) {
            Log.d("overview","allDates:"+allDates.get(i).toString());
            String date = formatter.format(allDates.get(i));
                if (map.containsKey(date)) {
                    // The bar's x is the period's position rather than its time: for a daily range
                    // starting on a Monday, Wednesday is x = 2.
                    barEntries.add(new BarEntry(i, yAxis.get(map.get(date))));
                } else {
                    // Periods with no entry still get a zero bar, so x positions stay contiguous
                    // with the date list.
                    barEntries.add(new BarEntry(i, 0f));
                }
        }
        return barEntries;
    }
    /**
     * Estimates a bar count from the time span for the step field. For example, 7 days with
     * DAY_OF_WEEK gives 7, and 365 days with MONTH gives 12 through integer division by 30.
     * Unknown fields fall back to hours.
     */
    public int getVisibleBars(){
        long timeDiff = maxTimestamp - minTimestamp;
        if(calendarPeriodResolution==Calendar.HOUR_OF_DAY){
            return (int) TimeUnit.MILLISECONDS.toHours(timeDiff);
        }else if(calendarPeriodResolution==Calendar.DAY_OF_WEEK){
            return (int) TimeUnit.MILLISECONDS.toDays(timeDiff);
        }else if(calendarPeriodResolution==Calendar.MONTH){
            return (int) (TimeUnit.MILLISECONDS.toDays(timeDiff)/30);
        }else if(calendarPeriodResolution==Calendar.YEAR){
            return (int) (TimeUnit.MILLISECONDS.toDays(timeDiff)/365);
        }else{
            return (int) (TimeUnit.MILLISECONDS.toHours(timeDiff));
        }
    }
    /**
     * Maps an x index back to the start of its period and gives null when the index is out of
     * range. allDates is only set by getDataSet, so that must have run first.
     */
    public Date getDateFromValue(int value){
        if(allDates.size()>value && value >=0)
            return allDates.get(value);
        else
            return null;
    }
    IAxisValueFormatter dateAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The cast truncates fractional axis positions to a bar index.
            Date date = getDateFromValue((int)value);
            if(date==null)
                return "";

            return visualFormatter.format(date);

        }
    };

    public IAxisValueFormatter getDateAxisFormatter() {
        return dateAxisFormatter;
    }
    private List<Date> getListOfDaysBetweenTwoDates(long startDate,long endDate,int dateType) {
        Log.v("today","startDate:"+formatter.format(new Date(startDate)));
        Log.v("today","endDate:"+formatter.format(new Date(endDate)));

        List<Date> dates = new ArrayList<>();
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endDate);
        // The end is exclusive, so stepping DAY_OF_WEEK from Monday 00:00 to the next Monday 00:00
        // yields seven dates, Monday through Sunday. Adding 1 to DAY_OF_WEEK moves one day, and to
        // MONTH one month. If start is not before end, the list is empty.
        while (startCal.before(endCal)) {
            dates.add(startCal.getTime());
            startCal.add(dateType, 1);
        }
        return dates;
    }
}
