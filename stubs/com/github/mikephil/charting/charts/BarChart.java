// Stand-in for MPAndroidChart's BarChart: keeps its bar data, axes and viewport settings; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    // No initializers here: init() sets these during the superclass constructor.
    protected YAxis mAxisLeft, mAxisRight;
    protected boolean mPinchZoomEnabled, mScaleEnabled, mDrawGridBackground, mDrawBorders, mDoubleTapToZoomEnabled, mHighlightPerDragEnabled;
    protected float mVisibleXRangeMaximum, mVisibleXRangeMinimum, mScaleMinimumX, mScaleMinimumY, mViewX;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mScaleEnabled = mDrawGridBackground = mDoubleTapToZoomEnabled = mHighlightPerDragEnabled = true;
        mVisibleXRangeMaximum = Float.MAX_VALUE;
        mScaleMinimumX = mScaleMinimumY = 1f;
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }
    public void setVisibleXRangeMaximum(float maxXRange) { mVisibleXRangeMaximum = maxXRange; }
    public void setVisibleXRangeMinimum(float minXRange) { mVisibleXRangeMinimum = minXRange; }
    public void setScaleMinima(float scaleX, float scaleY) { mScaleMinimumX = scaleX; mScaleMinimumY = scaleY; }
    /**
     * Only stores the value, so nothing scrolls. The visible range and scale minima set above
     * change nothing either, where the library moves and limits the viewport.
     */
    public void moveViewToX(float xValue) { mViewX = xValue; }
}
