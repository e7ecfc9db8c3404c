// Stand-in for MPAndroidChart's Legend: the chart legend component.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
