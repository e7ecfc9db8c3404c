// Stand-in for MPAndroidChart's ComponentBase: the enabled flag of a chart component.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
}
