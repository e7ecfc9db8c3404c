package com.ixvofen.hourbuddy.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;

import java.util.List;

/**
 * Room data access for projects, shaped like ClientDao; table and column names come from the
 * Project and Task constants.
 */
@Dao
public interface ProjectDao {
    // Adds a project to the projects table
    // Returns id of new project
    @Insert
    long insert(Project project);

    // Get all projects
    @Query("SELECT * FROM " + Project.TABLE_NAME)
    List<Project> getAllProjects();

    // Select all projects with the totals of their finished tasks
    @Query("SELECT " + Project.TABLE_NAME + ".*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec" +
            " FROM " + Project.TABLE_NAME +
            " LEFT JOIN " + Task.TABLE_NAME + " ON " + Task.COL_PROJECT_ID + " = " + Project.TABLE_NAME + "." + Project.COL_ID + " AND active = 0" +
            " GROUP BY " + Project.TABLE_NAME + "." + Project.COL_ID +
            " ORDER BY " + Project.COL_TITLE
    )
    @Transaction
    List<ProjectResult> getAllProjectsDetailed();

    // Projects with totals over finished tasks started from (inclusive) to (exclusive)
    @Query("SELECT " + Project.TABLE_NAME + ".*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec" +
            " FROM " + Project.TABLE_NAME +
            " INNER JOIN " + Task.TABLE_NAME + " ON " + Task.COL_PROJECT_ID + " = " + Project.TABLE_NAME + "." + Project.COL_ID +
            " WHERE active = 0 AND startTimestamp >= :from AND startTimestamp < :to" +
            " GROUP BY " + Project.TABLE_NAME + "." + Project.COL_ID +
            " ORDER BY " + Project.COL_TITLE
    )
    @Transaction
    List<ProjectResult> getAllProjectsDetailed(long from, long to);

    // Select project with the totals of its finished tasks
    @Query("SELECT " + Project.TABLE_NAME + ".*, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec" +
            " FROM " + Project.TABLE_NAME +
            " LEFT JOIN " + Task.TABLE_NAME + " ON " + Task.COL_PROJECT_ID + " = " + Project.TABLE_NAME + "." + Project.COL_ID + " AND active = 0" +
            " WHERE " + Project.TABLE_NAME + "." + Project.COL_ID + " = :id"
    )
    @Transaction
    ProjectResult getProjectDetailed(long id);

    // Delete project with its id
    @Query("DELETE FROM " + Project.TABLE_NAME +
            " WHERE " + Project.COL_ID + " = :id"
    )
    void delete(Long id);

    // Rename project with its id
    @Query("UPDATE " + Project.TABLE_NAME +
            " SET " + Project.COL_TITLE + " = :title" +
            " WHERE " + Project.COL_ID + " = :id"
    )
    void rename(long id, String title);

    // count number of projects
    @Query("SELECT COUNT(*) FROM " + Project.TABLE_NAME)
    long count();

    // Select project with its id
    @Query("SELECT * FROM " + Project.TABLE_NAME +
            " WHERE " + Project.COL_ID + " = :id LIMIT 1"
    )
    Project getProject(long id);

    // Select projects whose name matches the LIKE pattern
    @Query("SELECT * FROM " + Project.TABLE_NAME +
            " WHERE " + Project.COL_TITLE + " LIKE :name"
    )
    List<Project> getProjects(String name);

    // Get project tasks grouped by title
    @Query("SELECT *, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM(CASE WHEN billingPerHour=0 THEN 0 ELSE durationSec END) as totalBilledSec FROM " + Task.TABLE_NAME
            + " WHERE " + Task.COL_PROJECT_ID
            + " = :projectId AND active = 0"
            + " GROUP BY " + Task.COL_TITLE
            + " ORDER by rowid DESC")
    List<TaskResult> getProjectTasksGroupByName(final long projectId);
}
