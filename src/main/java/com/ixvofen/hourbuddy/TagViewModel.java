/*
 * Serves tag data to the screens through one TagRepository made from the application, with results
 * delivered to OnEventListener callbacks. Besides lookup and creation it manages which tags a task
 * has: removeTagsFromTask clears a task's links and addTagsToTask stores new ones by tag id.
 */
package com.ixvofen.hourbuddy;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.repositories.TagRepository;

import java.util.ArrayList;
import java.util.List;

public class TagViewModel extends AndroidViewModel {
    private TagRepository repository;

    public TagViewModel(Application application) {
        super(application);
        repository = new TagRepository(application);
    }

    public void getTags(OnEventListener<List<Tag>> listener) {
        repository.getAllTags(listener);
    }

    public void getByName(String name, OnEventListener<List<Tag>> listener) {
        repository.getByName(name, listener);
    }

    public void getById(long id, OnEventListener<Tag> listener) {
        repository.getById(id, listener);
    }

    public void getByTaskId(long taskId, OnEventListener<List<Tag>> listener) {
        repository.getByTaskId(taskId, listener);
    }

    /**
     * Stores a tag and hands the listener the stored tag with its id.
     */
    public void newTag(String name, final OnEventListener<Tag> listener) {
        final Tag tag = new Tag();
        tag.name = name;
        repository.insert(tag, new OnEventListener<Long>() {
            @Override
            public void onSuccess(Long id) {
                // The listener receives this same Tag with its stored id filled in; on failure
                // only the error text is passed on.
                tag.id = id;
                listener.onSuccess(tag);
            }

            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }
        });
    }

    // Both go to the same serial executor: call this first to replace a task's tags.
    public void removeTagsFromTask(long taskId) {
        repository.removeTagsFromTask(taskId);
    }

    public void addTagsToTask(List<Tag> tags, long taskId) {
        // Only the ids reach the repository, in list order; an empty list sends an empty id list.
        List<Long> tagIds = new ArrayList<>();
        for (Tag tag : tags) {
            tagIds.add(tag.id);
        }
        repository.addTagsToTask(tagIds, taskId);
    }
}
