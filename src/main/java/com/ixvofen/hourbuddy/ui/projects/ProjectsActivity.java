/*
 * Manages the project list: it shows all projects, creates new ones from a floating button,
 * renames a project on tap, and deletes one on swipe. Every change goes through the
 * ProjectViewModel and is followed by refreshList(), which reloads the whole list into the
 * adapter. refreshList always passes an empty search name, so the adapter's new-name row never
 * appears here and adapter positions map directly to list indexes. The swipe-delete code relies on
 * that mapping.
 */
package com.ixvofen.hourbuddy.ui.projects;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.ProjectViewModel;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.helpers.SwipeToDeleteCallback;
import com.zipoapps.premiumhelper.PremiumHelper;

import java.util.List;

public class ProjectsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    ProjectViewModel projectViewModel;
    // MAIN RECYCLERVIEW
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    ProjectAdapter adapter;
    ConstraintLayout empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        activity = this;

        //Add Repositories
        projectViewModel = ViewModelProviders.of(this).get(ProjectViewModel.class);

        //Add Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_projects));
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
        mRecyclerView.setEmptyView(empty);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        adapter = new ProjectAdapter(new ProjectAdapter.ClickListener() {
            @Override
            public void onItemClick(Project project, int position, View v) {
                renameProjectDialog(project);
            }
        });
        mRecyclerView.setAdapter(adapter);

        projectViewModel.getProjects(new OnEventListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> object) {
                // The initial load fills the list with no new-name row, matching how later
                // refreshes behave.
                adapter.setProjects(object);
            }

            @Override
            public void onFailure(String e) {

            }
        });

        // FLOATING ACTION BUTTON - Add
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newProjectDialog();
            }
        });

        // ADD SWIPE TO DELETE
        enableSwipeToDeleteAndUndo();
    }

    /***
     * Display a dialog to the user to enter new project name
     */
    public void newProjectDialog() {
        // Passing false for allowEmptyInput keeps the positive button disabled while the field is
        // empty, so newProject is never called with an empty name.
        new MaterialDialog.Builder(activity)
                .title(getResources().getString(R.string.action_create_project))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(getResources().getString(android.R.string.cancel))
                .positiveText(getResources().getString(R.string.action_create_project))
                .input(getResources().getString(R.string.hint_enter_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // The text is passed on as typed, with no trimming or duplicate check
                        // here.
                        String name = input.toString();
                        newProject(name);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).show();
    }

    /**
     * Show a dialog to the user
     * to rename an existing project
     */
    public void renameProjectDialog(Project project) {
        // The dialog starts empty rather than showing the current name, and an empty input is
        // blocked the same way as in newProjectDialog.
        new MaterialDialog.Builder(activity)
                .title(getResources().getString(R.string.title_edit_project))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(getResources().getString(android.R.string.cancel))
                .positiveText(getResources().getString(R.string.action_rename))
                .input(getResources().getString(R.string.hint_enter_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String name = input.toString();
                        // The project is renamed by id, so its row position doesn't matter. The
                        // list is reloaded straight afterwards to show the new name.
                        projectViewModel.rename(project.id, name);
                        refreshList();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).show();
    }

    /**
     * Create a new project with the specified name
     */
    public void newProject(String name) {
        // The view model receives the activity together with the name. On failure the callback
        // does nothing, so the list stays unchanged and no event is sent.
        projectViewModel.newProjectWithLimit(activity, name, new OnEventListener<Project>() {
            @Override
            public void onSuccess(Project project) {
                // The analytics event is sent only after the view model reports that the project
                // was created.
                PremiumHelper.getInstance().getAnalytics().sendEvent("project_created");
                refreshList();
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Passing an empty name makes the adapter clear newProjectName, which keeps the list
     * offset-free for swipe deletion.
     */
    public void refreshList() {
        projectViewModel.getProjects(new OnEventListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> object) {
                adapter.setProjects(object, "");
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Lets projects in the list be deleted by swiping them
     */
    private void enableSwipeToDeleteAndUndo() {
        // The swipe background uses the red colour and the white delete icon, and a swipe deletes
        // the project immediately.
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this, R.color.red, R.drawable.ic_delete_white_24px) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The position is read at swipe time. Because no new-name row exists on this
                // screen, getProject(position) returns the stored project at that same index.
                final int position = viewHolder.getAdapterPosition();
                // The project is deleted by id and the list reloaded, so the swiped row disappears
                // once the new data is bound.
                projectViewModel.deleteById(adapter.getProject(position).id); //remove item from database
                refreshList();
            }
        };

        // The callback only takes effect once the helper is attached to the recycler view.
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(mRecyclerView);
    }
}
