/*
 * Manages the list of projects. It shows all of them, creates a new one from a dialog opened by
 * the floating button, renames one when its row is tapped and deletes one when its row is swiped.
 * Each change goes through ProjectViewModel and is followed by refreshList, which reloads every
 * project and gives them to the adapter with an empty query. onCreate sets up the toolbar, list,
 * adapter, first load, button and swipe handling in that order. The swipe helper needs the list
 * view to be assigned already.
 */
package com.ixvofen.hourbuddy.ui;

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

import java.util.List;

public class ProjectsActivity extends AppCompatActivity {
    ProjectViewModel projectViewModel;
    AppCompatActivity activity;
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;
    ConstraintLayout empty;
    ProjectAdapter adapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492898);
        activity = this;

        // Scoped to this activity, so the dialogs and the swipe callback share one instance.
        projectViewModel = ViewModelProviders.of(this).get(ProjectViewModel.class);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(2131755198));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves like the back key.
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
                // Tapping a row opens the rename dialog for that project instead of selecting it.
                renameProjectDialog(project);
            }

        });
        mRecyclerView.setAdapter(adapter);

        // The first load uses the one-argument setProjects, while later reloads pass an empty
        // query.
        projectViewModel.getProjects(new OnEventListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> list) {
                adapter.setProjects(list);
            }

            @Override
            public void onFailure(String s) {

            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newProjectDialog();
            }
        });

        // Must run after mRecyclerView is assigned, because the touch helper attaches to it.
        enableSwipeToDeleteAndUndo();
    }



    /**
     * Builds and shows an input dialog for a new project name. The false argument to input keeps
     * empty text from being accepted, so onInput receives a non-empty name only after the positive
     * button is pressed.
     */
    public void newProjectDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(getResources().getString(2131755104));
        // Plain text input with the first letter of each word capitalised.
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        builder.negativeText(getResources().getString(android.R.string.cancel));
        builder.positiveText(getResources().getString(2131755104));
        builder.input(getResources().getString(2131755105), "", false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                String projectName = input.toString();
                // Creating the project and reloading the list both happen in newProject.
                newProject(projectName);
            }
        });
        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.show();
    }

    /**
     * Uses the same dialog as newProjectDialog, but with rename labels. The field starts empty
     * rather than holding the current name. The entered text is applied to the tapped project by
     * its id.
     */
    public void renameProjectDialog(Project project) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(getResources().getString(2131755109));
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        builder.negativeText(getResources().getString(android.R.string.cancel));
        builder.positiveText(getResources().getString(2131755110));
        builder.input(getResources().getString(2131755105), "", false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                String projectName = input.toString();
                // rename receives only the id and the new name, and the list is reloaded right
                // after the call.
                projectViewModel.rename(project.id,projectName);
                refreshList();
            }
        });
        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.show();
    }

    /**
     * newProjectWithLimit takes the activity as well as the name. The list is reloaded only on
     * success, and a failure leaves it as it was.
     */
    public void newProject(String name) {
        projectViewModel.newProjectWithLimit(activity, name, new OnEventListener<Project>() {
            @Override
            public void onSuccess(Project project) {
                refreshList();
            }

            @Override
            public void onFailure(String s) {
                //failed
            }
        });
    }

    /**
     * Reloads every project rather than a filtered set and passes an empty query to the adapter.
     */
    public void refreshList() {
        projectViewModel.getProjects(new OnEventListener<List<Project>>() {
            @Override
            public void onSuccess(List<Project> list) {
                adapter.setProjects(list, "");
            }

            @Override
            public void onFailure(String s) {
                //failed
            }
        });
    }

    /**
     * Hooks swipe handling into the list through an ItemTouchHelper built around a
     * SwipeToDeleteCallback.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this, 2131100097, 2131230965) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position is read when the swipe completes and is used to find the
                // project's id for deleteById. The swiped row then leaves the screen through a
                // reload of the whole list, not through a single-item notification.
                final int position = viewHolder.getAdapterPosition();
                projectViewModel.deleteById(adapter.getProject(position).id);
                refreshList();
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(mRecyclerView);
    }
}
