/*
 * Shows how time spreads across the days of the current week or the months of the current year,
 * and highlights the tallest bar. setResolution picks weekday or month buckets. setData builds the
 * range for the current week or year, hands every entry to a BarChartHelper, loads the bars with
 * short duration labels, and then highlights the tallest bar in code, since tap and drag
 * highlighting are off.
 */
package com.ixvofen.hourbuddy.ui.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.helpers.PrettyTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MostProductiveBarChart extends BarChart {


    /**
     * Keys hold only the weekday name or the month number, so entries from any week or year fall
     * into that weekday's or month's bar. When several entries share a key, the helper keeps the
     * last one added.
     */
    SimpleDateFormat[] formatter = {new SimpleDateFormat("EEE", Locale.getDefault()), new SimpleDateFormat("MM", Locale.getDefault())};
    SimpleDateFormat[] visual_formatter = {new SimpleDateFormat("EEE", Locale.getDefault()),new SimpleDateFormat("MMM", Locale.getDefault())};

    BarChartHelper chartHelper;
    int resolution = 0;

    public MostProductiveBarChart(Context context) {
        super(context);
    }

    public MostProductiveBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MostProductiveBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * BarChart calls this from its constructors, before this class's field initializers run, so
     * only inherited state and the new helper are used here.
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
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(chartHelper.getDateAxisFormatter());
    }

    /**
     * Call this before setData: 0 gives weekday bars and 1 gives month bars.
     */
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * timestamps and values are parallel lists, and each value is widened to float when handed to
     * the helper.
     */
    public void setData(List<Long> timestamps, List<Long> values) {
        chartHelper.restart();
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
                if (value > 0)
                    return PrettyTime.getDurationShort((int) value,getContext());
                else
                    return "";
            }
        });

        // Set chart colors: HighLight and normal bar
        set1.setHighLightColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryLight));
        set1.setHighLightAlpha(255);
        set1.setColor(ContextCompat.getColor(getContext(), R.color.text_primary));

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setBarWidth(0.8f);

        this.setData(data);
        setDoubleTapToZoomEnabled(false);
        this.setHighlightPerTapEnabled(false);
        this.setHighlightPerDragEnabled(false);
        // The viewport is fixed at the full week or year, and it is sized after the data is
        // loaded.
        this.setVisibleXRangeMaximum(getVisibleBars());
        this.setVisibleXRangeMinimum(getVisibleBars());

        //Highlight busiest day
        float y = 0f;
        long maxI = 0;
        //loop to find highest value
        for (int i = 0; i < set1.getValues().size(); i++) {
            if (set1.getValues().get(i).getY() > y) {
                y = set1.getValues().get(i).getY();
                maxI = i;
            }
        }
        Log.v("maxI", "maxI" + maxI);
        // Data set 0 is the only one loaded above.
        this.highlightValue(maxI,0);
        this.invalidate();
    }

    /**
     * Bar count per resolution: 7 weekdays, 12 months, otherwise 24.
     */
    public int getVisibleBars() {
        if (resolution == 0) {
            return 7;
        } else if (resolution == 1) {
            return 12;
        } else {
            return 24;
        }
    }

    public long getFirstTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (resolution == 0) {
            // Moves back to the locale's first day of the week at midnight, Monday where weeks
            // start on Monday.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        } else if (resolution == 1) {
            // This gives midnight on 1 January of the current year.
            calendar.set(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    public long getLastTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Hour 24 rolls over to the next midnight once the fields are resolved.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (resolution == 0) {
            // With a Monday week start, hour 24 on Monday resolves to Tuesday 00:00, and adding 6
            // days gives the next Monday 00:00, so the exclusive end covers Monday through Sunday.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            calendar.add(Calendar.DAY_OF_WEEK, 6);
        } else if (resolution == 1) {
            // The year's last day at hour 24 resolves to 1 January of the next year, which gives
            // twelve monthly steps.
            calendar.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR));
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Step field per resolution: DAY_OF_WEEK moves one day, MONTH one month, and anything else one
     * hour.
     */
    private int toCalendarRes(int resolution) {
        if (resolution == 0)
            return Calendar.DAY_OF_WEEK;
        else if (resolution == 1)
            return Calendar.MONTH;
        else
            return Calendar.HOUR_OF_DAY;
    }


    public void setChartColors(int[] colors) {
    }


}
