// Stand-in for MPAndroidChart's IDataSet: what chart data reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    void setDrawValues(boolean enabled);
    void setValueTextSize(float size);
}
