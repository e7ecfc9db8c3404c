/*
 * Shows statistics for every entry of one task, looked up by its title. open() starts the screen
 * with the title in the taskTitle extra. onCreate sets up the toolbar, list and summary views,
 * then calls refresh, or finishes at once if the extra is missing. refresh asks the view model for
 * a TaskResult; on success it fills the entry count, the hour and earnings totals and the
 * StatsTaskAdapter rows. On failure the screen is left as it was.
 */
package com.ixvofen.hourbuddy.ui.stats.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;

public class TaskStatsActivity extends AppCompatActivity {
    TaskStatsViewModel viewModel;
    AppCompatActivity activity;

    //views
    Toolbar toolbar;
    public StatsTaskAdapter adapter;


    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    RelativeLayout empty;
    TextView totalItems;

    TextView totalDurationView, totalEarningsView;
    TextView billedHoursView;

    //data
    String taskTitle;

    /**
     * The taskTitle extra added here is the only input onCreate reads; without it the screen
     * closes.
     */
    public static void open(Context context, String taskTitle) {
        Intent intent = new Intent(context, TaskStatsActivity.class);
        intent.putExtra("taskTitle", taskTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        activity = this;
        // A provider scoped to this activity returns the same view model across configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(TaskStatsViewModel.class);
        Analytics analytics = new Analytics(this);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A generic title is shown until refresh replaces it with the loaded task's own title.
        getSupportActionBar().setTitle(getString(R.string.task_stats));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });


        //Recyclerview list
        mRecyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.no_data);
        mRecyclerView.setEmptyView(empty);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Row taps are accepted but do nothing on this screen.
        adapter = new StatsTaskAdapter(activity, new StatsTaskAdapter.ClickListener() {
            @Override
            public void onItemClick(Task statsItem, int pos, View v) {
            }
        });
        mRecyclerView.setAdapter(adapter);


        //views
        totalItems = findViewById(R.id.totalItems);
        totalDurationView = findViewById(R.id.totalDuration);
        totalEarningsView = findViewById(R.id.totalEarnings);
        billedHoursView = findViewById(R.id.billedHours);


        //extras
        if (getIntent().hasExtra("taskTitle")) {
            taskTitle = getIntent().getStringExtra("taskTitle");
            refresh();
        } else {
            finish();
        }
    }

    public void refresh() {
        viewModel.getTaskByName(taskTitle, new OnEventListener<TaskResult>() {
            @Override
            public void onSuccess(TaskResult taskResult) {
                // A null result or task leaves every view untouched; only a loaded task updates
                // the title and the figures.
                if (taskResult != null && taskResult.task != null) {
                    toolbar.setTitle(taskResult.task.title);

                    setDistributionChart(taskResult);
                    setList(taskResult);
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    public void setDistributionChart(TaskResult taskResult) {
        // Shows how many task entries belong to this title; appending to an empty string turns the
        // int into text.
        totalItems.setText(taskResult.tasks.size() + "");
    }

    public void setList(TaskResult taskResult) {
        // Totals are in seconds; dividing by 3600f gives hours, so 5400 seconds shows as 1.5.
        // intValue drops any fraction of a second before the division.
        totalDurationView.setText(Formatter.formatHours((taskResult.totalDuration.intValue()) / 3600f));
        billedHoursView.setText(Formatter.formatHours((taskResult.totalBilledSec.floatValue()) / 3600f));
        totalEarningsView.setText(Formatter.formatPrice(taskResult.totalEarned.floatValue(), activity));
        // The adapter keeps this list itself, so rows follow the order of taskResult.tasks.
        adapter.setStatsItems(taskResult.tasks);

    }




    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
