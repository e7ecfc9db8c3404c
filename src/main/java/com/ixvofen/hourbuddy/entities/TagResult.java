/*
 * One row of TagDao.getAllTagsDetailed for each tag group; getTagName returns the stored name and
 * does not read the context.
 */
package com.ixvofen.hourbuddy.entities;

import android.content.Context;

/**
 * A tag with the total duration, earnings and billed seconds of its tasks.
 */
public class TagResult {
    public long tagId;
    public String tagName;
    public Integer totalDuration;
    public Float totalEarned;
    public Float totalBilledSec;

    public String getTagName(Context context) {
        return tagName;
    }
}
