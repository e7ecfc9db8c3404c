/*
 * Lets the user pick a tag, or create one from the search text, and hands its id back to the
 * calling screen. onCreate loads all tags through TagViewModel and builds the TagAdapter inside
 * that callback. Each edit of the search box calls refreshList, which queries tags by name and
 * gives the adapter both the results and the typed text, so the adapter can offer a "new" row. A
 * click either returns the tag directly or first creates it through the view model, and returnTag
 * then sets the result and finishes.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.TagViewModel;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;

import java.util.List;

public class TagSelectActivity extends AppCompatActivity {
    AppCompatActivity activity;
    TagViewModel tagViewModel;
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    RelativeLayout empty;
    TagAdapter adapter;
    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_project);

        activity = this;
        tagViewModel = ViewModelProviders.of(this).get(TagViewModel.class);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_choose_tag));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Recyclerview
        mRecyclerView = findViewById(R.id.recycler);
        empty = findViewById(R.id.layout_empty);
        // The empty layout is shown in place of the list whenever the adapter has no rows.
        mRecyclerView.setEmptyView(empty);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter is created and attached only here, after the first load succeeds; if the
        // load fails, the list gets no adapter.
        tagViewModel.getTags(new OnEventListener<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                adapter = new TagAdapter(tags, new TagAdapter.ClickListener() {
                    @Override
                    public void onItemClick(Tag tag, int position, View v) {
                        // An id of 0 is handled as a tag that is not stored yet, such as the
                        // typed-name row. It goes through newTag first, and the tag that newTag
                        // passes back is the one returned.
                        if (tag.id == 0) {
                            tagViewModel.newTag(tag.name, new OnEventListener<Tag>() {
                                @Override
                                public void onSuccess(Tag newTag) {
                                    returnTag(newTag);
                                }

                                @Override
                                public void onFailure(String e) {

                                }
                            });
                        } else
                            returnTag(tag);
                    }
                });
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String e) {

            }
        });

        //Search box
        search = findViewById(R.id.txt_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the text, so each keystroke starts a new name query.
                refreshList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void refreshList(String search) {
        tagViewModel.getByName(search, new OnEventListener<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                // Passing the raw search text lets setTags add a "new" row when no returned tag
                // has exactly that name. This uses the adapter built in the getTags callback, so
                // that load has to have completed.
                adapter.setTags(tags, search);
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Returns the tag: the result is RESULT_OK with "tag_id", then the screen
     * closes.
     */
    public void returnTag(Tag tag) {
        Intent result = new Intent();
        result.putExtra("tag_id", tag.id);
        setResult(RESULT_OK, result);
        finish();
    }
}
