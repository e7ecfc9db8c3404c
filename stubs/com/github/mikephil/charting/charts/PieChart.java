// Stand-in for MPAndroidChart's PieChart: keeps its pie data and settings; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    // No initializers here: init() sets these during the superclass constructor.
    protected boolean mDrawEntryLabels;
    protected float mHoleRadiusPercent;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawEntryLabels = true;
        mHoleRadiusPercent = 50f;
    }

    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
}
