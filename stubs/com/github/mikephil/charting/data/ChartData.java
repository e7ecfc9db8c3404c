// Stand-in for MPAndroidChart's ChartData: keeps the data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    /**
     * An index out of range throws here, where the library returns null.
     */
    public T getDataSetByIndex(int index) { return mDataSets.get(index); }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) set.setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }
}
