/*
 * Lets the user choose a project and returns it to the calling activity as a result. A search
 * field re-queries projects by name on every change, and the adapter can add the typed name as a
 * new-project row. Tapping an existing row returns its id right away. Tapping the new row first
 * creates the project through the view model and then returns the created project's id. Callers
 * start it with open(), passing a request code and whether new projects may be created.
 */
package com.ixvofen.hourbuddy.ui.projects;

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
    AppCompatActivity activity;
    ProjectViewModel projectViewModel;
    // MAIN RECYCLERVIEW
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    ProjectAdapter adapter;
    ConstraintLayout empty;
    EditText search;

    /**
     * The request code comes back in the caller's onActivityResult. Passing false for addProjects
     * hides the row that offers to create a new project.
     */
    public static void open(Activity activity, boolean addProjects, int code) {
        Intent intent = new Intent(activity, ProjectSelectActivity.class);
        intent.putExtra("show_new", addProjects);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        activity = this;

        //Add Repositories
        projectViewModel = ViewModelProviders.of(this).get(ProjectViewModel.class);

        //Add Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_select_project));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // MAIN RECYCLERVIEW
        mRecyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.empty);
        // The empty layout is registered with the recycler view so it can show when the adapter
        // has no items.
        mRecyclerView.setEmptyView(empty);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        adapter = new ProjectAdapter(new ProjectAdapter.ClickListener() {
            @Override
            public void onItemClick(Project project, int position, View v) {
                // An id of 0 is taken to mean the adapter's synthetic new-name row, which has only
                // its name set. Every stored project is therefore assumed to have a non-zero id.
                if (project.id == 0) {
                    //create new project and return it
                    projectViewModel.newProjectWithLimit(activity, project.name, new OnEventListener<Project>() {
                        @Override
                        public void onSuccess(Project object) {
                            returnProject(object);
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                } else {
                    //Return found project
                    returnProject(project);
                }
            }


        });
        mRecyclerView.setAdapter(adapter);

        // The first load uses the one-argument setProjects, so no new-name row appears until the
        // user types something.
        projectViewModel.getProjects(new OnEventListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> object) {
                adapter.setProjects(object);
            }

            @Override
            public void onFailure(String error) {

            }
        });

        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a name query and passes the typed text along, so the
                // adapter can decide whether to offer it as a new project.
                refreshList(s.toString());
            }
        });

        //Hide or show option to add new project
        if (getIntent().hasExtra("show_new") && !getIntent().getBooleanExtra("show_new", true)) {
            adapter.disableNew();
        }
    }

    public void refreshList(String search) {
        projectViewModel.getByName(search, new OnEventListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> object) {
                adapter.setProjects(object, search);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void returnProject(Project project) {
        Intent returnIntent = new Intent();
        // Only the id is returned, under "project_id". Leaving with Back sets no result, so the
        // caller gets Android's default cancelled result.
        returnIntent.putExtra("project_id", project.id);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
