/*
 * Lets the user pick an existing tag or create one, and returns the chosen tag's id to the calling
 * activity. The first tag load through TagViewModel creates the TagAdapter. Each later edit of the
 * search box queries tags by name and passes both the results and the search text to the adapter.
 * The adapter can then offer the text as a new tag. Tapping a row either returns that tag
 * directly, or, for an unsaved tag with id 0, creates it through the view model first. Either way
 * it finishes with RESULT_OK and the id in the "tag_id" extra.
 */
package com.ixvofen.hourbuddy.ui.tags;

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

import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.TagViewModel;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;

import java.util.List;

public class TagSelectActivity extends AppCompatActivity {
    private EmptyRecyclerView mRecyclerView;
    RelativeLayout empty;
    private RecyclerView.LayoutManager mLayoutManager;
    TagViewModel tagViewModel;
    TagAdapter adapter;
    EditText search;
    AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558442);
        activity=this;

        // The view model is scoped to this activity, so it is kept across configuration changes of
        // the same screen.
        tagViewModel = ViewModelProviders.of(this).get(TagViewModel.class);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(2131886671));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the back button, leaving without a result.
                onBackPressed();
            }
        });

        //Tags recyclerView
        mRecyclerView=findViewById(R.id.recyclerView);

        empty=findViewById(R.id.empty);
        // The empty view stands in for the list whenever the adapter has no rows.
        mRecyclerView.setEmptyView(empty);

        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        //Init tag adapter
        tagViewModel.getTags(new OnEventListener<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                adapter=new TagAdapter(tags, new TagAdapter.ClickListener() {
                    @Override
                    public void onItemClick(final Tag t, int position, View v) {
                        // An id of 0 marks the synthetic "new" row from TagAdapter. The tag is
                        // stored first, so the caller receives a real id.
                        if(t.id==0){
                            //A new tag should be added to the database
                            tagViewModel.newTag(t.name, new OnEventListener<Tag>() {
                                @Override
                                public void onSuccess(Tag newTag) {
                                    // The tag passed here comes back from the view model, so its
                                    // id is the stored one and not the placeholder 0.
                                    returnTag(newTag);
                                }

                                @Override
                                public void onFailure(String message) {

                                }
                            });
                        }else{
                            returnTag(t);
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String message) {

            }
        });



        //Search
        search=findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // Each text change starts a fresh name query. Results arrive through the listener, so
            // they may come back after a later keystroke.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshList(s.toString());
            }
        });
    }

    public void refreshList(final String search){
        //refresh tag items due to search change
        tagViewModel.getByName(search, new OnEventListener<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                // The search string goes with the results, so the adapter can decide whether to
                // add the "new" row.
                adapter.setTags(tags,search);
            }
            @Override
            public void onFailure(String message) {
            }
        });
    }

    public void returnTag(Tag tag){
        //finish the activity and return the selected tag id
        Intent intent = new Intent();
        // The caller reads the selection from the "tag_id" extra.
        intent.putExtra("tag_id",tag.id);
        // The result must be set before finish() so that it is delivered to the calling activity.
        setResult(RESULT_OK, intent);
        finish();
    }

}
