package com.ixvofen.hourbuddy.ui.stats;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.helpers.PrettyTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bar chart over a fixed, scrollable window of dates. Bars are daily, monthly or yearly depending
 * on the time window.
 */
public class MyBarChart extends BarChart {
    //Which time window to show in the chart. (0=week,1=month,2=year,3=all)
    int timeWindow=0;
    //The resolution which the data is shown in the chart. (0=daily,1=monthly,2=yearly)
    int resolution=0;
    BarChartHelper chartHelper;
    //The oldest timestamp of the data, where the all time window starts
    long firstDataTimestamp;
    //formatter used to convert between dates expressed in ms in the database and text on UI
    SimpleDateFormat[] formatter={
            new SimpleDateFormat("d MMM yyyy", Locale.getDefault()),
            new SimpleDateFormat("MM yyyy", Locale.getDefault()),
            new SimpleDateFormat("yyyy", Locale.getDefault())};
    SimpleDateFormat[] visual_formatter={
            new SimpleDateFormat("d MMM", Locale.getDefault()),
            new SimpleDateFormat("MMM", Locale.getDefault()),
            new SimpleDateFormat("yyyy", Locale.getDefault())};


    public MyBarChart(Context context) {
        super(context);
    }

    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The chart constructors call init() before this class's field initializers run. chartHelper
     * has no initializer, so the value assigned here survives; giving it one would overwrite it
     * with that value.
     */
    @Override
    public void init() {
        super.init();
        chartHelper=new BarChartHelper();
        setPinchZoom(false);
        setScaleEnabled(false);
        setHorizontalScrollBarEnabled(true);
        setDrawGridBackground(false);
        setDrawBorders(false);
        getAxisLeft().setDrawLabels(false);
        getAxisRight().setDrawLabels(false);
        getAxisRight().setDrawGridLines(false);
        getAxisLeft().setDrawGridLines(false);
        getAxisLeft().setDrawZeroLine(false);
        getAxisRight().setDrawZeroLine(false);
        getAxisRight().setDrawAxisLine(false);
        getAxisLeft().setDrawAxisLine(false);
        getLegend().setEnabled(false);
        getDescription().setEnabled(false);
        setNoDataText("");
        //set the xAxis value formatter. this will convert the value of each entry in the x axis from ms to formatted text
        XAxis xAxis = getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false); // axis line
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(chartHelper.getDateAxisFormatter());

    }
    /**
     * Call before [setData()], set the time window to be displayed in the chart.
     * @param timeWindow The time window to be shown in the chart. (0=week,1=month,2=year,3=all)
     */
    public void setPeriodWindow(int timeWindow) {
        // Must run before setData(): resolution indexes formatter and visual_formatter, so it has
        // to stay within 0..2.
        this.timeWindow = timeWindow;
        resolution=getResolutionFromTimeWindow(timeWindow);
    }
    /**
     * Set the chart data
     * @param time array of time in ms
     * @param durations array of durations
     */
    public void setData(List<Long> time, List<Float> durations) {
        chartHelper.restart();
        firstDataTimestamp = Collections.min(time);
        //setup the chart first
        chartHelper.setup(formatter[resolution], visual_formatter[resolution],toCalendarRes(resolution), getFirstTimestamp(), getLastTimestamp());
        //put the data into the chartHelper
        //chartHelper contains the dataSets and other logic
        for (int i = 0; i < time.size(); i++) {
            chartHelper.addBarEntry(time.get(i), durations.get(i));
        }

        //Get the chart data from chartHelper
        BarDataSet set1 = new BarDataSet(chartHelper.getDataSet(), "");
        set1.setDrawIcons(false);
        set1.setDrawValues(true);
        set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.chart_text_color));

        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Zero or negative bars get no label. Positive values are truncated to int before
                // formatting.
                if(value>0)
                    return PrettyTime.getDurationShort((int) value,getContext());
                else
                    return "";
            }
        });
        set1.setHighLightColor(ContextCompat.getColor(getContext(), R.color.chart_bg_color_alt));
        set1.setHighLightAlpha(255);
        set1.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);

        data.setValueTextSize(10f);

        //each bar's width
        data.setBarWidth(0.80f);
        // This resolves to the chart's setData(BarData) overload, not to this method.
        this.setData(data);
        this.setDoubleTapToZoomEnabled(false);
        this.setHighlightPerTapEnabled(false);
        this.setHighlightPerDragEnabled(false);
        // The minimum and maximum are set to the same value, which fixes the visible count, for
        // example 7 bars for a week. Scaling is disabled and the rest is reached by scrolling.
        // Both calls come after the data is set so they apply to the new x range.
        setVisibleXRangeMaximum(getVisibleBars());
        setVisibleXRangeMinimum(getVisibleBars());
        Log.v("overview", "chartHelper.getVisibleBars():" + chartHelper.getVisibleBars());
        this.invalidate();
    }
    /**
     * Get the number of bars expected to be visible on the screen
     * @return number of bars expected to be visible on the screen
     */
    public int getVisibleBars(){
        if(timeWindow==0)
            return 7;
        else if(timeWindow==1)
            return 30;
        else if(timeWindow==2)
            return 12;
        else
            return 4;
    }
    /**
     * Get the first (lowest, oldest) timestamp for the current time window
     * @return The first (lowest) timestamp for the current time window as epoch in ms
     */
    public long getFirstTimestamp(){
        long firstTime;
        // The span is fixed in ms back from the end, for example 7 × 86,400,000 ms for a week.
        // Window 3 starts on 1 January of the oldest entry's year, so each year gets a bar.
        if(timeWindow==0){
            firstTime=getLastTimestamp()-(DateUtils.WEEK_IN_MILLIS);
        }
        else if(timeWindow==1){
            firstTime=getLastTimestamp()-(DateUtils.DAY_IN_MILLIS*30);
        }
        else if(timeWindow==2){
            firstTime=getLastTimestamp()-(DateUtils.DAY_IN_MILLIS*365);
        }else{
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(firstDataTimestamp);
            calendar.set(Calendar.DAY_OF_YEAR,1);
            firstTime=calendar.getTimeInMillis();
        }
        return firstTime;
    }
    /**
     * Get the last (highest, newest) timestamp for the current time window
     * @return The last (highest) timestamp for the current time window as epoch in ms
     */
    public long getLastTimestamp(){
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date());
        // With a lenient Calendar, hour 24 rolls over to 00:00 of the next day, so the window ends
        // at the start of tomorrow and includes all of today.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if(timeWindow==2){
            // Year window: the day is moved to the last day of the month, using the length of the
            // current month.
            calendar.set(Calendar.DAY_OF_MONTH,Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return calendar.getTimeInMillis();
    }
    /**
     * Convert from the resolution in this class to a Calendar field
     * @param res A resolution value ([resolution] in this class)
     * @return one of the Calendar field constants
     */
    private int toCalendarRes(int res){
        // Daily resolution maps to DAY_OF_WEEK. Values outside 0..2 fall back to DAY_OF_YEAR.
        if(res==0)
            return Calendar.DAY_OF_WEEK;
        else if(res==1)
            return Calendar.MONTH;
        else if(res==2)
            return Calendar.YEAR;
        else
            return Calendar.DAY_OF_YEAR;
    }

    /**
     * Week and month are shown daily (0), year monthly (1), and every other value yearly (2).
     */
    public int getResolutionFromTimeWindow(int timeWindow) {
        if (timeWindow == 0) {//week
            return 0;
        } else if (timeWindow == 1) {//month
            return 0;
        } else if (timeWindow == 2) {//year
            return 1;
        } else {
            return 2;
        }
    }



    public void setChartColors(int[] chartColors) {
        //no use for this implementation
    }
}
