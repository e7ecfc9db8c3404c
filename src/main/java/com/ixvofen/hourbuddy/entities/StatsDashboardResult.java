/*
 * Plain holder that the repository fills field by field; taskAvgDayMonth starts as a two-slot
 * array whose slots stay null until set.
 */
package com.ixvofen.hourbuddy.entities;

import java.util.List;

/**
 * Everything the stats dashboard shows, read in one go by StatsRepository.
 */
public class StatsDashboardResult {
    public long totalTasks;
    public long totalProjects;
    public long totalClients;
    public List<OverviewItem> tasksGroupedByPeriod;
    // Slot 0 is by weekday, slot 1 by month
    @SuppressWarnings("unchecked")
    public List<OverviewItem>[] taskAvgDayMonth = new List[2];
    public List<TagResult> allTags;
    public EarningsResult earnings;
}
