/*
 * Reads and writes tags and the tag_task rows that link tags to tasks; Room generates the
 * implementation from these annotations. To replace a task's tags, call removeAllTagsFromTask
 * before insertMultipleLinks, because the delete removes every link with that task id, including
 * any just inserted.
 */
package com.ixvofen.hourbuddy.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.entities.TagResult;
import com.ixvofen.hourbuddy.entities.TagTask;

import java.util.List;

/**
 * Room data access for tags and the tag_task links between tags and tasks.
 */
@Dao
public interface TagDao {
    @Insert
    long insert(Tag tag);

    @Insert
    void insertMultipleLinks(List<TagTask> tagTaskList);

    @Query("DELETE FROM tag_task where task_id =:task_id")
    void removeAllTagsFromTask(long task_id);

    @Query("SELECT * from tags  ORDER BY id ASC")
    List<Tag> getAllTags();

    @Query("SELECT * from tags where id = :_id LIMIT 1")
    Tag getTag(long _id);

    // name is a LIKE pattern
    @Query("SELECT * from tags where name LIKE :name")
    List<Tag> getTags(String name);

    @Query("SELECT tags.* FROM tags INNER JOIN tag_task ON tags.id=tag_task.tag_id WHERE tag_task.task_id=:taskId")
    List<Tag> getTagsForTask(long taskId);

    /**
     * The query starts from tasks, so every task counts. A task with several tags adds to each
     * tag's sums, and tasks with no tag form one group whose tag columns are null. Earnings are
     * the rate times the seconds over 3600, so 30 per hour for 5400 seconds gives 45.
     * totalBilledSec sums only tasks with a nonzero rate.
     */
    @Query("SELECT tags.id as tagId, tags.name as tagName,  SUM( durationSec ) as totalDuration, SUM((billingPerHour*durationSec)/3600) as totalEarned , SUM( CASE WHEN tasks.billingPerHour=0 THEN 0 ELSE tasks.durationSec END) as totalBilledSec   from tasks LEFT JOIN tag_task ON tasks.id = tag_task.task_id  LEFT JOIN tags tags ON tags.id = tag_task.tag_id GROUP BY tags.id ORDER BY  SUM(durationSec) DESC")
    List<TagResult> getAllTagsDetailed();
}
