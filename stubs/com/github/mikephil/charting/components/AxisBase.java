// Stand-in for MPAndroidChart's AxisBase: keeps an axis's drawing settings and value formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawLabels = true, mDrawGridLines = true, mDrawAxisLine = true;
    protected float mGranularity = 1f;
    protected IAxisValueFormatter mAxisValueFormatter;

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    /**
     * Does not turn granularity on; the library's setter also enables it.
     */
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }
}
