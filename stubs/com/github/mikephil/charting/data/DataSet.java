// Stand-in for MPAndroidChart's DataSet: keeps its entries, label, colours and value settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mValues;
    protected String mLabel;
    /**
     * Starts empty, so a set that never has setColor called has no colour; the library's list
     * starts with one default colour.
     */
    protected List<Integer> mColors = new ArrayList<>();
    protected int mValueTextColor = Color.BLACK;
    protected float mValueTextSize = 17f;
    protected boolean mDrawValues = true, mDrawIcons = true;
    protected IValueFormatter mValueFormatter;
    protected MPPointF mIconsOffset = new MPPointF(0, 0);

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
    }

    public List<T> getValues() { return mValues; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) mColors.add(c);
    }

    public void setDrawIcons(boolean enabled) { mDrawIcons = enabled; }
    @Override public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public void setValueTextSize(float size) { mValueTextSize = size; }
    public void setValueFormatter(IValueFormatter f) { mValueFormatter = f; }
    public void setIconsOffset(MPPointF offset) { mIconsOffset = offset; }
}
