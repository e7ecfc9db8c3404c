// Stand-in for MPAndroidChart's PieDataSet: pie entries with slice settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    protected float mSliceSpace = 0f, mShift = 18f;
    protected ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /**
     * Stores the raw value; the library clamps it to 0 to 20 and converts it from dp to pixels.
     */
    public void setSliceSpace(float spaceDp) { mSliceSpace = spaceDp; }
    public void setSelectionShift(float shift) { mShift = shift; }
    public void setXValuePosition(ValuePosition position) { mXValuePosition = position; }
}
