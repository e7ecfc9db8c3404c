package com.ixvofen.hourbuddy.ui.stats;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class MyPieChart extends PieChart {

    int[] chartColors;

    public MyPieChart(Context context) {
        super(context);
    }

    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
        this.getDescription().setEnabled(false);
        this.getLegend().setEnabled(false);
        this.setDrawEntryLabels(false);
    }

    /**
     * Set the colors used by the pie chart elements
     *
     * @param colors An array of colors
     */
    public void setChartColors(int[] colors) {
        chartColors = colors;
    }


    /**
     * Set the pie chart data
     *
     * @param entries The value and text of each element in the pie chart
     */
    public void setData(List<PieEntry> entries) {
        // Nothing is drawn without a context, because the chart has nothing to build from.
        if (getContext() == null)
            return;
        // An 85% hole draws the pie as a thin ring.
        setHoleRadius(85f);
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        // setChartColors() must be called before this method, because the colors are read here.
        dataSet.setColors(chartColors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        this.setData(data);

        // Undo all highlights
        this.highlightValues(null);
        this.invalidate();
    }
}
