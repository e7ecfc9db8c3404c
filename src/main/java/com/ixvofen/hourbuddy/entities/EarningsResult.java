/*
 * Totals read from one query row: duration in seconds, earnings and billed seconds.
 */
package com.ixvofen.hourbuddy.entities;

public class EarningsResult {
    public long totalDuration;
    public Float totalEarned;
    public long totalBilledSec;
}
