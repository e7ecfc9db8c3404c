// Stand-in for MPAndroidChart's IDataSet: what chart data reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    String getLabel();
    void setDrawValues(boolean enabled);
    boolean isDrawValuesEnabled();
    void setValueTextSize(float size);
    float getValueTextSize();
    IValueFormatter getValueFormatter();
}
