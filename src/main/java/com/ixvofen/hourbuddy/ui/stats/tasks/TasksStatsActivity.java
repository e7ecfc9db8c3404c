/*
 * Shows one pie slice and one list row per task title, built from task entries grouped by name.
 * onCreate sets up the toolbar, chart and list, then calls refresh. refresh asks the view model
 * for the grouped results; on success the same list feeds both the chart and the StatsItemAdapter.
 * The rows take their colors by position from the chartColors array that is also handed to the
 * chart. Tapping a row opens TaskStatsActivity for that title.
 */
package com.ixvofen.hourbuddy.ui.stats.tasks;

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

import com.github.mikephil.charting.data.PieEntry;
import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.StatsItem;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.ui.stats.StatsItemAdapter;
import com.ixvofen.hourbuddy.ui.stats.MyPieChart;
import com.ixvofen.hourbuddy.ui.stats.task.TaskStatsActivity;

import java.util.ArrayList;
import java.util.List;

public class TasksStatsActivity extends AppCompatActivity {
    TasksStatsViewModel viewModel;
    AppCompatActivity activity;

    //views
    public StatsItemAdapter adapter;


    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    RelativeLayout empty;
    TextView totalItems;
    MyPieChart distributionChart;

    //data
    int[] chartColors;

    public static void open(Context context) {
        Intent intent = new Intent(context, TasksStatsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks_stats);
        activity = this;
        viewModel = new ViewModelProvider(this).get(TasksStatsViewModel.class);
        Analytics analytics = new Analytics(this);
        // getChartColor reads this array, so it has to be loaded before refresh builds any rows.
        chartColors = getResources().getIntArray(R.array.chartColors);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.my_task_stats));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        //Chart
        distributionChart = findViewById(R.id.chart);

        //Recyclerview list
        mRecyclerView = findViewById(R.id.recyclerView);
        empty = findViewById(R.id.no_data);
        mRecyclerView.setEmptyView(empty);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new StatsItemAdapter(activity, new StatsItemAdapter.ClickListener() {
            @Override
            public void onItemClick(StatsItem statsItem, int pos, View v) {
                //open task stats
                TaskStatsActivity.open(activity,statsItem.name);
            }
        });
        mRecyclerView.setAdapter(adapter);
        totalItems = findViewById(R.id.totalItems);


        refresh();
    }

    public void refresh() {
        viewModel.getTasksGroupedByName( new OnEventListener<List<TaskResult>>() {
            @Override
            public void onSuccess(List<TaskResult> taskResultsList) {
                // Chart and list are built from the same list in the same order, so entry i of
                // each describes the same task title.
                setDistributionChart(taskResultsList);
                setList(taskResultsList);
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    public void setDistributionChart(List<TaskResult> taskResultsList) {
        ArrayList<PieEntry> data = new ArrayList<>();
        for (int i = 0; i < taskResultsList.size(); i++) {
            // One entry per title, sized in hours: a total of 7200 seconds gives 2.0. intValue
            // drops any fraction of a second first.
            data.add(new PieEntry((taskResultsList.get(i).totalDuration.intValue()) / 3600f));
        }
        distributionChart.setChartColors(chartColors);
        distributionChart.setData(data);


        // Counts distinct titles rather than individual entries; appending to an empty string
        // turns the int into text.
        totalItems.setText(taskResultsList.size() + "");

    }

    public void setList(List<TaskResult> taskResultsList) {
        List<StatsItem> items = tasksToStatsItems(taskResultsList);
        adapter.setStatsItems(items);

    }

    /**
     * Keeps the order of the results so row i matches pie entry i. Each row copies the group's
     * task id and title plus its duration, earnings and billed seconds, along with a color chosen
     * by position.
     */
    public List<StatsItem> tasksToStatsItems(List<TaskResult> taskResultsList) {
        List<StatsItem> items = new ArrayList<>();
        for (int i = 0; i < taskResultsList.size(); i++) {
            int chartColor = getChartColor(i);
            items.add(new StatsItem(taskResultsList.get(i).task.id, taskResultsList.get(i).task.title, taskResultsList.get(i).totalDuration, chartColor, taskResultsList.get(i).totalEarned, taskResultsList.get(i).totalBilledSec));
        }
        return items;
    }

    public int getChartColor(int pos) {
        // Colors repeat once there are more titles than colors: with 5 colors, positions 0 and 5
        // both get the first one. An empty color array would make the modulo throw
        // ArithmeticException.
        return chartColors[(pos) % chartColors.length];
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
