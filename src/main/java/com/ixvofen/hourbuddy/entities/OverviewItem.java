/*
 * Row shape for per-period task totals; Room fills each field from the column of the same name.
 */
package com.ixvofen.hourbuddy.entities;

/**
 * Totals of the tasks in one period; date is the period's label.
 */
public class OverviewItem {
    public Integer totalDuration;
    public Float totalEarned;
    public Long periodStartTimestamp;
    public String date;
}
