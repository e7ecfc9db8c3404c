// Stand-in for MPAndroidChart's BarDataSet: bar entries with highlight colour and alpha.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    /**
     * Defaults to 0 here, while the library starts with a visible highlight colour.
     */
    protected int mHighLightColor;
    protected int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setHighLightColor(int color) { mHighLightColor = color; }
    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
}
