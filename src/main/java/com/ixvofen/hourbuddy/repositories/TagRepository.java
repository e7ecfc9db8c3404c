/*
 * Manages tags and their links to tasks through the TagDao from MyRoomDatabase.getDatabase. Every
 * operation runs in a private static AsyncTask started with execute(). They therefore share
 * AsyncTask's single serial background thread and run in the order they are called. insert and the
 * reads deliver through onPostExecute on the main thread when a listener is given, while the link
 * changes take none. Because of that ordering, calling removeTagsFromTask before addTagsToTask
 * clears a task's links before the new ones are inserted.
 */
package com.ixvofen.hourbuddy.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.dao.TagDao;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.entities.TagTask;

import java.util.ArrayList;
import java.util.List;

public class TagRepository {

    /**
     * Set once in the constructor and handed to each helper task, which as a static class cannot
     * read it.
     */
    private TagDao tagDao;

    public TagRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        this.tagDao = db.tagDao();
    }



    /*
     *  TAGS
     */
    public void insert(Tag tag, OnEventListener<Long> callback) {
        new insertAsyncTag(tagDao, callback).execute(tag);
    }

    public void addTagsToTask(List<Long> tagIds,long taskId){
        // The TagTask rows are built on the calling thread; only the insert is deferred to the
        // background.
        List<TagTask> links= new ArrayList<TagTask>();
        // Makes one link per entry, duplicates included. For example, ids [3, 5] for task 9 give
        // links (3, 9) and (5, 9), and an empty list still queues an insert of zero links.
        for(int i=0;i<tagIds.size();i++){
            TagTask link=new TagTask();
            link.tagId=tagIds.get(i);
            link.taskId=taskId;
            links.add(link);
        }
        new addTagsToTaskAsync(tagDao).execute(links);
    }
    public void removeTagsFromTask(long taskId){
        // Queued on the same serial thread as addTagsToTask, so when called first it completes
        // before links added afterwards are inserted.
        new removeTagsFromTaskAsync(tagDao).execute(taskId);
    }

    public void getById(long id, OnEventListener<Tag> callback) {
        new getByIdAsyncTag(tagDao, callback).execute(id);
    }

    public void getByName(String name, OnEventListener<List<Tag>> callback) {
        new getByNameAsync(tagDao, callback).execute(name);
    }
    public void getByTaskId(long taskId, OnEventListener<List<Tag>> callback) {
        // The listener gets, on the main thread, the list getTagsForTask returns for this task id.
        new getByTaskIdAsync(tagDao, callback).execute(taskId);
    }
    public void getAllTags(OnEventListener<List<Tag>> callback) {
        // Executed with no arguments: getAllTagsAsync declares String params but never reads them.
        new getAllTagsAsync(tagDao,callback).execute();
    }


    private static class insertAsyncTag extends AsyncTask<Tag, Void, Long> {
        private TagDao mAsyncTagDao;
        private OnEventListener<Long> onEventListener;

        insertAsyncTag(TagDao tagDao, OnEventListener<Long> onEventListener) {
            mAsyncTagDao = tagDao;
            this.onEventListener = onEventListener;
        }

        @Override
        protected Long doInBackground(final Tag... params) {
            return mAsyncTagDao.insert(params[0]);
        }

        @Override
        protected void onPostExecute(Long result) {
            // A null listener still lets the tag be inserted; its new id is then dropped.
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }
    /**
     * Only linkLists[0] is read, so each execute must pass exactly the one list built by
     * addTagsToTask.
     */
    private static class addTagsToTaskAsync extends AsyncTask<List<TagTask>, Void, Void> {
        private TagDao mAsyncTagDao;
        addTagsToTaskAsync(TagDao tagDao) {
            mAsyncTagDao = tagDao;
        }
        @Override
        protected Void doInBackground(final List<TagTask>... linkLists) {
            mAsyncTagDao.insertMultipleLinks(linkLists[0]);
            return null;
        }
    }

    private static class removeTagsFromTaskAsync extends AsyncTask<Long, Void, Void> {
        private TagDao mAsyncTagDao;
        removeTagsFromTaskAsync(TagDao tagDao) {
            mAsyncTagDao = tagDao;
        }
        @Override
        protected Void doInBackground(final Long... taskIds) {
            // Only taskIds[0] is read, so each execute clears the links of one task.
            mAsyncTagDao.removeAllTagsFromTask(taskIds[0]);
            return null;
        }
    }

    private static class getByIdAsyncTag extends AsyncTask<Long, Void, Tag> {
        private TagDao mAsyncTagDao;
        private OnEventListener<Tag> onEventListener;

        getByIdAsyncTag(TagDao tagDao, OnEventListener<Tag> onEventListener) {
            mAsyncTagDao = tagDao;
            this.onEventListener = onEventListener;
        }


        @Override
        protected Tag doInBackground(Long... longs) {
            // The tag from getTag is forwarded as is, so the listener sees whatever the DAO
            // returns for this id.
            return mAsyncTagDao.getTag(longs[0]);
        }

        @Override
        protected void onPostExecute(Tag result) {
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }

    private static class getByNameAsync extends AsyncTask<String, Void, List<Tag>> {
        private TagDao mAsyncTagDao;
        private OnEventListener<List<Tag>> onEventListener;

        getByNameAsync(TagDao tagDao, OnEventListener<List<Tag>> onEventListener) {
            mAsyncTagDao = tagDao;
            this.onEventListener = onEventListener;
        }


        @Override
        protected List<Tag> doInBackground(String... string) {
            // The name becomes '%name%', so 'urg' becomes '%urg%' and matches tags containing the
            // term anywhere.
            return mAsyncTagDao.getTags("%" + string[0] + "%");
        }

        @Override
        protected void onPostExecute(List<Tag> result) {
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }

    private static class getByTaskIdAsync extends AsyncTask<Long, Void, List<Tag>> {
        private TagDao mAsyncTagDao;
        private OnEventListener<List<Tag>> onEventListener;

        getByTaskIdAsync(TagDao tagDao, OnEventListener<List<Tag>> onEventListener) {
            mAsyncTagDao = tagDao;
            this.onEventListener = onEventListener;
        }


        @Override
        protected List<Tag> doInBackground(Long... longs) {
            return mAsyncTagDao.getTagsForTask(longs[0]);
        }

        @Override
        protected void onPostExecute(List<Tag> result) {
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }

    private static class getAllTagsAsync extends AsyncTask<String, Void, List<Tag>> {
        private TagDao mAsyncTagDao;
        private OnEventListener<List<Tag>> onEventListener;

        getAllTagsAsync(TagDao tagDao, OnEventListener<List<Tag>> onEventListener) {
            mAsyncTagDao = tagDao;
            this.onEventListener = onEventListener;
        }


        @Override
        protected List<Tag> doInBackground(String... string) {
            // Ignores its parameters and returns every tag the DAO lists.
            return mAsyncTagDao.getAllTags();
        }

        @Override
        protected void onPostExecute(List<Tag> result) {
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }
}
