// Stand-in for MPAndroidChart's ViewPortHandler: passed to value formatters; this stand-in draws nothing, so it holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
