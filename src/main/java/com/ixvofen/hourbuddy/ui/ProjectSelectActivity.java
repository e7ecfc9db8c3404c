/*
 * Lets the user pick a project from a searchable list and hands the chosen project's id back to
 * the activity that started this one for a result. open() starts it with a request code and a flag
 * that controls whether the adapter's new-project entry is shown. onCreate wires the toolbar, the
 * list with its empty view, the click handling, the first load and the search box. Typing calls
 * refreshList, which asks ProjectViewModel for projects by name and passes the query on to the
 * adapter. A click either returns the project at once or, for an entry with id 0, first creates a
 * project with that name and then returns the created one.
 */
package com.ixvofen.hourbuddy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.ProjectViewModel;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;

import java.util.List;

public class ProjectSelectActivity extends AppCompatActivity {
    ProjectViewModel projectViewModel;
    AppCompatActivity activity;
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;
    ConstraintLayout empty;
    ProjectAdapter adapter;


    EditText search;

    /**
     * Starts this screen so that the caller gets the result in onActivityResult under the given
     * request code. showNew is stored as the show_new extra, which onCreate reads at its end.
     */
    public static void open(Activity activity, boolean showNew, int request) {
        Intent intent = new Intent(activity, ProjectSelectActivity.class);
        intent.putExtra("show_new", showNew);
        activity.startActivityForResult(intent, request);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492900);
        activity = this;

        // The view model is scoped to this activity, so every callback below uses the same
        // instance.
        projectViewModel = ViewModelProviders.of(this).get(ProjectViewModel.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(2131755261));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts like the back key, which by default finishes the activity
                // without setting a result, so the caller receives no project id.
                onBackPressed();
            }
        });
        //setup recyclerview
        mRecyclerView = findViewById(R.id.recycler);
        empty = findViewById(R.id.empty);
        mRecyclerView.setEmptyView(empty);

        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        adapter = new ProjectAdapter(new ProjectAdapter.ClickListener() {
            @Override
            public void onItemClick(Project project, int index, View view) {
                // An id of 0 marks an entry with no stored project behind it. A project with that
                // entry's name is created through newProjectWithLimit, and only on success is the
                // created project, with its stored id, returned. On failure nothing is returned
                // and the screen stays open.
                if (project.id == 0) {
                    projectViewModel.newProjectWithLimit(activity, project.name, new OnEventListener<Project>() {
                        @Override
                        public void onSuccess(Project project) {
                            returnProject(project);
                        }

                        @Override
                        public void onFailure(String s) {
                            //failed
                        }
                    });
                } else {
                    // Stored projects are returned as they are.
                    returnProject(project);

                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        // Fills the list with all projects on start; search results later replace it through
        // refreshList.
        projectViewModel.getProjects(new OnEventListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> list) {
                adapter.setProjects(list);
            }

            @Override
            public void onFailure(String s) {
                //failed
            }
        });

        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change sends the whole current text as the query, so clearing the box
                // queries with an empty string.
                refreshList(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //show new (quick project) item?
        if (getIntent().hasExtra("show_new") && !getIntent().getBooleanExtra("show_new", true)) {
            // This runs only when show_new is present and false. The default of true keeps the new
            // entry when the extra is missing, and open() always sets the extra.
            adapter.disableNew();
        }
    }

    /**
     * Looks up projects matching the query and gives both the results and the query to the adapter
     * from the success callback.
     */
    public void refreshList(String query) {
        projectViewModel.getByName(query, new OnEventListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> list) {
                adapter.setProjects(list, query);
            }

            @Override
            public void onFailure(String s) {
                //failed
            }
        });
    }

    /**
     * Puts the project's id under project_id, marks the result OK and finishes, so the caller
     * reads the selection from the returned intent.
     */
    public void returnProject(Project project) {
        Intent intent = new Intent();
        intent.putExtra("project_id", project.id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
