/*
 * Row shape for a query that embeds the projects columns beside the aggregate columns
 * totalDuration, totalEarned and totalBilledSec; the boxed types let a null sum through.
 */
package com.ixvofen.hourbuddy.entities;

import androidx.room.Embedded;
import androidx.room.Ignore;

import java.util.List;

/**
 * A project with the totals of its finished tasks.
 */
public class ProjectResult {
    @Embedded
    public Project project;
    public Integer totalDuration;
    public Float totalEarned;
    public Float totalBilledSec;
    // Set by the repository, not read from a column
    @Ignore
    public List<TaskResult> tasksGroupedByName;
}
