/*
 * Plain data holder for one statistics row (id, name, duration in seconds, color, earned amount
 * and billed seconds), built from nullable wrapper values.
 */
package com.ixvofen.hourbuddy.entities;

public class StatsItem {
    public long id;
    public String name;
    public int durationSec;
    public int color;
    public float earned;
    public float billedSec;

    /**
     * A null name, durationSec, earned or billedSec leaves that field at its Java default: null, 0
     * or 0f.
     */
    public StatsItem(long id, String name, Integer durationSec, Integer color, Float earned, Float billedSec) {
        this.id = id;
        if (name != null) {
            this.name = name;
        }
        if (durationSec != null) {
            this.durationSec = durationSec;
        }
        // color must be non-null: it is unboxed directly, so null throws NullPointerException.
        this.color = color;

        if (earned != null) {
            this.earned = earned;
        }

        if (billedSec != null) {
            this.billedSec = billedSec;
        }
    }

    // For lists whose rows need no id; id stays 0
    public StatsItem(String name, Integer durationSec, Integer color, Float earned, Float billedSec) {
        this(0, name, durationSec, color, earned, billedSec);
    }
}
