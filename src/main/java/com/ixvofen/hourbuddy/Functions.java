/*
 * Holds two small UI helpers: a fixed colour palette and a dp-to-pixel conversion.
 */
package com.ixvofen.hourbuddy;

import android.content.Context;

/**
 * Small shared helpers.
 */
public class Functions {

    /**
     * The task colour palette. task.color is an index into it; 0 is a new task's colour.
     */
    public static int[] getAllColors(Context context) {
        // A new array on each call, so a caller may change its copy; it has twelve entries,
        // indexes 0 to 11.
        return new int[]{0xFF2196F3, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF00BCD4,
                0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFFFC107, 0xFFFF9800, 0xFF795548};
    }

    public static float convertDpToPixel(float dp, Context context) {
        // At density 2.0, 8 dp gives 16 pixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
