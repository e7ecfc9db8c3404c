package com.ixvofen.hourbuddy.helpers;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class BarChartTimestampHelper {
    
    /**
     * This indexes the formatter arrays, so it must be 0 to 3 or formatting throws.
     */
    int resolution=0; //0=days mode, 1 = weeks mode, 2 = months mode, 3 = years modes
    ArrayList<Float> yAxis;
    ArrayList<Long> xAxisTimestamps;
    List<Date> allDates;

    SimpleDateFormat[] formatter=new SimpleDateFormat[]{   // used to identify all data points
            new SimpleDateFormat("MM dd, yyyy", Locale.getDefault()),  // for days
            new SimpleDateFormat("w YYYY", Locale.getDefault()),  //for weeks, in the week's own year
            new SimpleDateFormat("MM yyyy", Locale.getDefault()),  //for months
            new SimpleDateFormat("yyyy", Locale.getDefault()),}; ; // for years

    SimpleDateFormat[] visual_formatter=new SimpleDateFormat[]{   // visible to the user
            new SimpleDateFormat("d MMM", Locale.getDefault()),
            new SimpleDateFormat("d MMM", Locale.getDefault()),
            new SimpleDateFormat("MMM", Locale.getDefault()),
            new SimpleDateFormat("yyyy", Locale.getDefault()),
    };

    SimpleDateFormat[] visual_filter_formatter=new SimpleDateFormat[]{
            new SimpleDateFormat("d MMM yyy", Locale.getDefault()),
            new SimpleDateFormat("d MMM yyy", Locale.getDefault()),
            new SimpleDateFormat("MMM yyyy", Locale.getDefault()),
            new SimpleDateFormat("yyyy", Locale.getDefault()),
    };

     IAxisValueFormatter dateAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Axis values are bar indices, and the cast truncates any fraction.
            Date date=getDateFromValue((int)value);
            if(date==null)
                return "";
            else
            return visual_formatter[resolution].format(date);
        }
    };

    public BarChartTimestampHelper(int resolution) {
        restart(resolution);
    }

    // this function will return date objects from one date to another
    private List<Date> getListOfDaysBetweenTwoDates(long startInMills, long endInMills, int type)
    {
        List<Date> dates = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startInMills);

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endInMills);
        // The end is pushed one day later so the last period is kept when its step lands later in
        // the day than maxTimestamp. Example: with min at day 1 10:00 and max at day 3 08:00, the
        // step at day 3 10:00 is still before day 4 08:00. A step past the end that still falls in
        // maxTimestamp's week, month or year is kept as well.
        endCal.add(Calendar.DAY_OF_YEAR, 1);

        while (calendar.before(endCal) || formatter[type].format(calendar.getTime()).equals(formatter[type].format(new Date(endInMills))))
        {
            dates.add(calendar.getTime());
            calendar.add(toCalendarRes(type), 1);
        }
        return dates;
    }

    //this function returns calenders type used with different resolutions
    //Calendar.DAY_OF_YEAR is used for dates, Calendar.WEEK_OF_YEAR for weeks, and Calendar.MONTH for months, and Calendar.YEAR for years.
    private int toCalendarRes(int resolution)
    {
        if(resolution==0)
            return  Calendar.DAY_OF_YEAR; // for days
        else if(resolution==1) //for weeks
            return Calendar.WEEK_OF_YEAR;
        else if(resolution==2) //for months
            return Calendar.MONTH;
        else if(resolution==3) //for years
            return Calendar.YEAR;

        return Calendar.DAY_OF_YEAR;
    }
    public void addBarEntry(long timestamp, float value)
    {
        // yAxis and xAxisTimestamps are parallel lists, and index i pairs a value with its
        // timestamp.
        yAxis.add(value);
        xAxisTimestamps.add(timestamp);
    }

    public ArrayList<BarEntry> getDataSet()
    {
    ArrayList<BarEntry> result = new ArrayList<BarEntry>();

        TreeMap<String,Integer> timestampMap=new TreeMap<String,Integer>();

        // Collections.min and max throw on an empty list, so at least one addBarEntry call must
        // come before this.
        long minTimestamp=Collections.min(xAxisTimestamps);
        long maxTimestamp=Collections.max(xAxisTimestamps);

        //put timestamps in a treemap in order to be accessed instantly on the next step
        for(int i=0;i<yAxis.size();i++)
        {
          // Entries whose timestamps fall in the same period get the same key, so the later index
          // overwrites the earlier one and only the last added value for that period is plotted.
          // Values are not summed.
          timestampMap.put(formatter[resolution].format(xAxisTimestamps.get(i)),i);
        }
        Log.d("overview","minTimestamp: "+minTimestamp+"  maxTimestamp: "+maxTimestamp);
        // allDates is only assigned here, so getXSize, getZoomXScale and the axis formatter need
        // getDataSet to have run first.
        allDates=getListOfDaysBetweenTwoDates(minTimestamp,maxTimestamp,resolution);

        for(int j=0;j<allDates.size();j++) {
            Log.d("overview", "allDates:" + allDates.get(j).toString());

            String key=formatter[resolution].format(allDates.get(j));

            //if there is an entry for that date, then add it to the dataset
            if(timestampMap.containsKey(key))
            {
                int i=timestampMap.get(key);
                // The x value is the index into allDates, which getDateFromValue maps back to a
                // date. Periods with no entry keep their slot, so they show as gaps.
                result.add(new BarEntry((j), yAxis.get(i)));
            }
        }
        return result;
    }

    public IAxisValueFormatter getDateAxisFormatter() {
        return dateAxisFormatter;
    }

    public Date getDateFromValue(int value)
    {
        // Out-of-range values return null, which the axis formatter shows as an empty label.
        if(allDates.size()<=value||value<0)
            return null;

        return allDates.get(value);
    }

    public String getFilterDescription(Date date)
    {
        if(resolution==0) //days mode, return date
        {
            return visual_filter_formatter[0].format(date);

        }
        else if(resolution==1) //week mode, return date and the week after
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            Date dateNextWeek = cal.getTime();

            return visual_filter_formatter[1].format(date)+" - "+visual_filter_formatter[1].format(dateNextWeek);

        }else if(resolution==2) //months mode, return month
        {
            return visual_filter_formatter[2].format(date);
        }
        else if(resolution==3) //years mode
        {
            return visual_filter_formatter[3].format(date);
        }

        return "";
    }

    public float getVisibleBars()
    {
        if(resolution==0) //7 days
            return 7f;
        else if(resolution==1) //7 weeks
            return 7f;
        else if(resolution==2) //12 months
            return 12f;
        else if(resolution==3) //4 years
            return 4f;

        return 1f;
    }

    public int getXSize()
    {
        return allDates.size();
    }

    public float getZoomXScale()
    {
        // Example: 30 days shown 7 at a time gives a scale of about 4.29.
        return getXSize()/getVisibleBars();
    }

    /**
     * This clears the entries, but allDates keeps the previous dates until getDataSet runs again.
     */
    public void restart(int resolution)
    {
        this.resolution=resolution;
        yAxis = new ArrayList<Float>();
        xAxisTimestamps = new ArrayList<>();
    }
}
