/*
 * Draws earnings as bars over a chosen time window ending at tomorrow's midnight, and leaves the
 * bucketing into periods and the date labels to a BarChartHelper. setPeriodWindow picks the
 * window, and from it a resolution that indexes the key and label formats and chooses the calendar
 * step. setData then derives the window's bounds, feeds every entry to the helper and loads the
 * bars with price labels and a fixed number of visible bars. The window must therefore be set
 * before setData.
 */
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
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EarningsBarChart extends BarChart {


    Context context;
    BarChartHelper chartHelper;
    int timeWindow = 0;
    int resolution = 0;
    // The oldest timestamp of the data, where the all time window starts
    long firstDataTimestamp;
    /**
     * Entries are bucketed by day, month or year, with the index matching the resolution. Each key
     * includes the year, so the same day or month in different years stays apart.
     */
    SimpleDateFormat[] formatter = {new SimpleDateFormat("d MMM yyyy", Locale.getDefault()), new SimpleDateFormat("MM yyyy", Locale.getDefault()),new SimpleDateFormat("yyyy", Locale.getDefault())};
    /**
     * These are shorter labels for the same resolutions, drawn under each bar.
     */
    SimpleDateFormat[] visual_formatter = {new SimpleDateFormat("d MMM", Locale.getDefault()),new SimpleDateFormat("MMM", Locale.getDefault()), new SimpleDateFormat("yyyy", Locale.getDefault())};

    public EarningsBarChart(Context context) {
        super(context);
        this.context = context;
    }

    ;

    public EarningsBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    ;

    public EarningsBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    ;

    /**
     * BarChart calls this from its constructors, before this class's field initializers run, so it
     * uses only inherited state. The helper created here is the one whose axis formatter is bound
     * below for the chart's life.
     */
    @Override
    public void init() {
        super.init();
        chartHelper = new BarChartHelper();
        this.setPinchZoom(false);
        this.setScaleEnabled(false);
        this.setHorizontalScrollBarEnabled(true);
        this.setDrawGridBackground(false);
        this.setDrawBorders(false);

        this.getAxisLeft().setDrawLabels(false);
        this.getAxisRight().setDrawLabels(false);
        this.getAxisRight().setDrawGridLines(false);
        this.getAxisLeft().setDrawGridLines(false);
        this.getAxisLeft().setDrawZeroLine(false);
        this.getAxisRight().setDrawZeroLine(false);
        this.getAxisRight().setDrawAxisLine(false);
        this.getAxisLeft().setDrawAxisLine(false);

        this.getLegend().setEnabled(false);
        this.getDescription().setEnabled(false);

        this.setNoDataText("");
        XAxis xAxis = this.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // A granularity of 1 keeps axis labels on whole bar indexes.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(chartHelper.getDateAxisFormatter());
    }

    /**
     * Window 0 covers 7 days and window 1 covers 30 days, both with daily bars. Window 2 covers
     * 365 days with monthly bars. Any other value covers all years from the oldest entry's, with
     * yearly bars.
     */
    public void setPeriodWindow(int timeWindow) {
        this.timeWindow = timeWindow;
        // The resolution indexes both format arrays and chooses the calendar step that setData
        // uses.
        this.resolution = getResolutionFromTimeWindow(timeWindow);
    }

    /**
     * timestamps and values are parallel lists. Collections.min throws on an empty list, so at
     * least one entry is required.
     */
    public void setData(List<Long> timestamps, List<Float> values) {
        chartHelper.restart();
        // This is recorded before setup because the all-time window's first timestamp is derived
        // from it.
        firstDataTimestamp = Collections.min(timestamps);
        chartHelper.setup(formatter[resolution], visual_formatter[resolution],toCalendarRes(resolution),getFirstTimestamp(),getLastTimestamp());
        for (int i = 0; i < timestamps.size(); i++) {
            chartHelper.addBarEntry(timestamps.get(i), values.get(i));
        }

        BarDataSet set1 = new BarDataSet(chartHelper.getDataSet(), "");
        set1.setDrawIcons(false);
        set1.setDrawValues(true);
        set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                // Zero and negative values get no label, so filler bars stay blank.
                if (value > 0)
                    return Formatter.formatPrice(value, context);
                else
                    return "";
            }
        });

        // Set chart colors: HighLight and normal bar
        set1.setHighLightColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        set1.setHighLightAlpha(255);
        set1.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryLight));

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setBarWidth(0.8f);
        //set data
        this.setData(data);
        //filters
        setDoubleTapToZoomEnabled(false);
        this.setHighlightPerTapEnabled(false);
        this.setHighlightPerDragEnabled(false);
        // Equal maximum and minimum lock the viewport to exactly this many bars, and with scaling
        // off the user scrolls to reach the rest. These calls come after the data is loaded
        // because the range is measured against its x span.
        this.setVisibleXRangeMaximum(getVisibleBars());
        this.setVisibleXRangeMinimum(getVisibleBars());
        Log.v("overview","chartHelper.getVisibleBars():"+chartHelper.getVisibleBars());
        this.invalidate();
    }

    /**
     * Bars shown at once for each window: a week, 30 days, twelve months or four years.
     */
    public int getVisibleBars() {
        if(timeWindow==0){
            return 7;
        }else if(timeWindow==1){
            return 30;
        }else if(timeWindow==2){
            return 12;
        }else{
            return 4;
        }
    }

    public long getFirstTimestamp() {
        if(timeWindow==0){
            // The week ends at midnight starting tomorrow, and a week earlier is
            // midnight six days ago, so there are 7 daily bars including today.
            return getLastTimestamp()-(DateUtils.WEEK_IN_MILLIS);
        }else if(timeWindow==1){
            // Going back 30 days from tomorrow's midnight gives 30 daily bars ending today.
            return getLastTimestamp()-(DateUtils.DAY_IN_MILLIS*30l);
        }else if(timeWindow==2){
            // For window 2 the end is the first midnight of next month. Going back 365 days from
            // there spans twelve monthly steps; from mid-March, for example, the range runs from
            // April through March.
            return getLastTimestamp()-(DateUtils.DAY_IN_MILLIS*365l);
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(firstDataTimestamp);
            // Moves to 1 January of the oldest entry's year, keeping its time of day, so there is
            // one yearly bar from that year through the current one.
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            return calendar.getTimeInMillis();
        }
    }

    public long getLastTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Hour 24 rolls the lenient calendar over to midnight at the start of tomorrow, which
        // keeps today inside the exclusive end.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // In the monthly window, setting the month's last day before the hour-24 rollover resolves
        // makes the end the first midnight of next month, so the current month gets a full bar.
        if(timeWindow==2)
            calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMaximum(Calendar.DATE));

        return calendar.getTimeInMillis();
    }
    /**
     * Returns the field the helper steps by: one day, one month or one year. DAY_OF_WEEK is used
     * only for its one-day step.
     */
    private int toCalendarRes(int resolution){
        if(resolution==0)
            return Calendar.DAY_OF_WEEK;
        else if(resolution==1)
            return Calendar.MONTH;
        else if(resolution==2)
            return Calendar.YEAR;
        else
            return Calendar.DAY_OF_YEAR;
    }
    public int getResolutionFromTimeWindow(int windowMode) {
        if (windowMode == 0) {
            return 0;
        }else if (windowMode == 1) {
            return 0;
        }else if (windowMode == 2) {
            return 1;
        } else {
            return 2;
        }
    }


    public void setChartColors(int[] colors) {
    }
}
