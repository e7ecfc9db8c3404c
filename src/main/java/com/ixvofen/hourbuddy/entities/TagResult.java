package com.ixvofen.hourbuddy.entities;

import android.content.Context;

/**
 * A tag name with the total duration of its tasks.
 */
public class TagResult {
    public String tagName;
    public Integer totalDuration;

    public String getTagName(Context context) {
        return tagName;
    }
}
