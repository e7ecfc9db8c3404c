/*
 * Declares the SQL for reading and writing tasks, and Room maps the results onto Task, TaskResult,
 * EarningsResult and OverviewItem by column name. Several queries join client and project and
 * alias their columns, such as clientName and projectName, so they fill TaskResult fields instead
 * of clashing with tasks columns. Those INNER JOINs drop any task whose client or project row is
 * missing. The aggregate queries share one earnings formula, rate times seconds over 3600, and
 * count billed seconds only for tasks with a nonzero rate.
 */
package com.ixvofen.hourbuddy.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ixvofen.hourbuddy.entities.EarningsResult;
import com.ixvofen.hourbuddy.entities.OverviewItem;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;

import java.util.List;

@Dao
public interface TaskDao {
    /**
     * Loads one task with its client and project fields. If the id is absent, or its client or
     * project row does not exist, no row matches and the result is null.
     */
    @Query(value = "SELECT tasks.*, client.name as clientName, client.company as clientCompany, client.email as clientEmail, client.phone as clientPhone, client.address as clientAddress, client.notes as clientNotes,  project.name as projectName, project.description as projectDescription  from tasks  INNER JOIN client ON tasks.client_id=client.id  INNER JOIN project ON tasks.project_id=project.id WHERE tasks.id=:id")
    TaskResult getTaskWithObjects(long id);

    /**
     * Newest end time first; the factory lets a paged list load this join page by page instead of
     * all at once.
     */
    @Query("SELECT tasks.*, client.name as clientName, client.company as clientCompany, client.email as clientEmail, client.phone as clientPhone, client.address as clientAddress, client.notes as clientNotes,  project.name as projectName, project.description as projectDescription  from tasks  INNER JOIN client ON tasks.client_id=client.id  INNER JOIN project ON tasks.project_id=project.id ORDER BY timestampEnd DESC")
    DataSource.Factory<Integer, TaskResult> getTasksWithObjects();

    /**
     * Returns the row id of the inserted task.
     */
    @Insert
    long insert(Task task);

    /**
     * Matches the row by the task's primary key; a task not yet in the table changes nothing.
     */
    @Update
    void update(Task task);

    @Query("SELECT * FROM tasks ORDER BY timestampStart DESC")
    DataSource.Factory<Integer, Task> getTasks();

    @Query("SELECT * FROM tasks WHERE id=:id")
    Task getTask(long id);


    /**
     * Filtering and grouping on one id gives at most one row: totalDuration is that task's
     * durationSec and totalEarned its rate times seconds over 3600, so rate 40 for 1800 s gives
     * 20. A missing id yields no row and a null result.
     */
    @Query("SELECT  SUM( durationSec ) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned from tasks WHERE id=:id  GROUP BY id")
    EarningsResult getEarnings(long id);

    /**
     * Deletes by id from tasks only; this query itself does not touch tag_task.
     */
    @Query("DELETE FROM tasks WHERE id=:id")
    void delete(long id);

    /**
     * Tasks that share a name fold into one TaskResult with summed time, earnings and billed
     * seconds, largest total first. The non-aggregated tasks.* columns come from whichever row of
     * each group SQLite picks.
     */
    @Query("SELECT tasks.*, SUM( durationSec ) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec  from tasks  GROUP BY name ORDER BY  SUM(durationSec) DESC")
    List<TaskResult> getTasksGroupByName();

    /**
     * Like getTasksGroupByName, over finished tasks started from (inclusive) to (exclusive).
     */
    @Query("SELECT *, SUM(durationSec) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned, SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec from tasks where active=0 and startTimestamp>=:from and startTimestamp<:to GROUP BY title ORDER BY SUM(durationSec) DESC")
    List<TaskResult> getTasksGroupByName(long from, long to);


    /**
     * Exact equality on name, with no wildcard matching.
     */
    @Query("SELECT * FROM tasks WHERE name=:name")
    List<Task> getTasksByName(String name);

    /**
     * Only the most recently ended task with this name, together with its client and project
     * fields, or null when none matches.
     */
    @Query("SELECT tasks.*, client.name as clientName, client.company as clientCompany, client.email as clientEmail, client.phone as clientPhone, client.address as clientAddress, client.notes as clientNotes,  project.name as projectName, project.description as projectDescription  from tasks  INNER JOIN client ON tasks.client_id=client.id  INNER JOIN project ON tasks.project_id=project.id WHERE tasks.name=:name ORDER BY timestampEnd DESC LIMIT 1")
    TaskResult getTaskByName(String name);

    /**
     * Sums durationSec per task name and per month of timestampStart for one client, keyed by a
     * month-year string from %m-%Y. The CASE picks whether timestampStart is divided by 1000,
     * 1000000 or 1000000000 before datetime reads it as unix seconds.
     */
    @Query("SELECT name, SUM( durationSec ) as total, CASE WHEN :id < 1853220000000 THEN strftime(\"%m-%Y\",datetime(timestampStart/1000,'unixepoch')) WHEN :id < 1853220000000000 THEN strftime(\"%m-%Y\",datetime(timestampStart/1000000,'unixepoch')) ELSE strftime(\"%m-%Y\",datetime(timestampStart/1000000000,'unixepoch')) END  as date  FROM tasks  LEFT JOIN client ON tasks.client_id=client.id  LEFT JOIN project ON tasks.project_id=project.id WHERE tasks.client_id=:id  GROUP BY name, date ORDER BY  SUM( durationSec ) DESC")
    List<OverviewItem> getTaskOverviewByMonth(long id);

    /**
     * Same grouping as the monthly overview, but the key is the four-digit year from %Y, giving
     * one row per task name per year.
     */
    @Query("SELECT name, SUM( durationSec ) as total, CASE WHEN :id < 1853220000000 THEN strftime('%Y', datetime(timestampStart/1000,'unixepoch')) WHEN :id < 1853220000000000 THEN strftime('%Y', datetime(timestampStart/1000000,'unixepoch')) ELSE strftime('%Y', datetime(timestampStart/1000000000,'unixepoch')) END  as date  FROM tasks  LEFT JOIN client ON tasks.client_id=client.id  LEFT JOIN project ON tasks.project_id=project.id WHERE tasks.client_id=:id  GROUP BY name, date ORDER BY  SUM( durationSec ) DESC")
    List<OverviewItem> getTaskOverviewByYear(long id);

    /**
     * No grouping: one OverviewItem per task of this client, with total as that task's durationSec
     * and date as the raw timestampStart, newest first.
     */
    @Query("SELECT name,  durationSec as total, timestampStart as date FROM tasks WHERE tasks.client_id=:id ORDER BY  timestampStart DESC")
    List<OverviewItem> getTaskOverviewByDay(long id);

    /**
     * Averages minutes over tasks with this name and a positive duration; if durationSec holds
     * integers, durationSec/60 truncates each task first, so 119 s counts as 1 minute. The
     * aggregate returns a single row.
     */
    @Query("SELECT  AVG((durationSec/60)) as total  FROM tasks WHERE durationSec>0 AND  name=:name  LIMIT 20 ")
    List<OverviewItem> getTaskAverage(String name);

    /**
     * Same join and order as getTasksWithObjects, but returned as one complete list instead of a
     * paged factory.
     */
    @Query("SELECT tasks.*, client.name as clientName, client.company as clientCompany, client.email as clientEmail, client.phone as clientPhone, client.address as clientAddress, client.notes as clientNotes,  project.name as projectName, project.description as projectDescription  from tasks  INNER JOIN client ON tasks.client_id=client.id  INNER JOIN project ON tasks.project_id=project.id ORDER BY timestampEnd DESC")
    List<TaskResult> getTasksWithObjectsNow();

    /**
     * Same joined rows narrowed to one client, newest end time first.
     */
    @Query("SELECT tasks.*, client.name as clientName, client.company as clientCompany, client.email as clientEmail, client.phone as clientPhone, client.address as clientAddress, client.notes as clientNotes,  project.name as projectName, project.description as projectDescription  from tasks  INNER JOIN client ON tasks.client_id=client.id  INNER JOIN project ON tasks.project_id=project.id WHERE tasks.client_id=:clientId ORDER BY timestampEnd DESC")
    List<TaskResult> getTasksWithObjectsByClientNow(long clientId);

    /**
     * Same joined rows narrowed to one project, newest end time first.
     */
    @Query("SELECT tasks.*, client.name as clientName, client.company as clientCompany, client.email as clientEmail, client.phone as clientPhone, client.address as clientAddress, client.notes as clientNotes,  project.name as projectName, project.description as projectDescription  from tasks  INNER JOIN client ON tasks.client_id=client.id  INNER JOIN project ON tasks.project_id=project.id WHERE tasks.project_id=:projectId ORDER BY timestampEnd DESC")
    List<TaskResult> getTasksWithObjectsByProjectNow(long projectId);

    /**
     * Counts non-null ids, which for a key column is every task row.
     */
    @Query("SELECT COUNT(id) FROM tasks")
    long count();
}
