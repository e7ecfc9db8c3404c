/*
 * Shows statistics for one project. onCreate reads the project id from the launching intent, and
 * refresh asks the view model for that project with its tasks grouped by name. The result comes
 * back through a callback, which sets the toolbar title, then setDistributionChart and setList.
 * Both walk tasksGroupedByName in the same order, so the i-th pie entry and the i-th list row
 * describe the same task group. The list rows take their colors by index from the same
 * chart_colors array that is handed to the chart. Tapping a row opens TaskStatsActivity for that
 * task's name.
 */
package com.ixvofen.hourbuddy.ui.stats.project;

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
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.StatsItem;
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.ui.stats.StatsItemAdapter;
import com.ixvofen.hourbuddy.ui.stats.MyPieChart;
import com.ixvofen.hourbuddy.ui.stats.task.TaskStatsActivity;

import java.util.ArrayList;
import java.util.List;

public class ProjectStatsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    Toolbar toolbar;
    /**
     * Project id taken from the "id" intent extra in onCreate; it stays 0 until then, and refresh
     * always queries with it.
     */
    long id;
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;
    public com.ixvofen.hourbuddy.ui.stats.StatsItemAdapter adapter;
    ProjectStatsViewModel viewModel;
    MyPieChart distributionChart;

    /**
     * Loaded in onCreate before any refresh; getChartColor takes a remainder by its length, so an
     * empty color array would throw ArithmeticException.
     */
    int[] chartColors;
    TextView totalItems;
    TextView totalDurationView;
    TextView totalEarningsView;
    TextView billedHoursView;
    RelativeLayout empty;

    /**
     * The project id goes in under the "id" key; onCreate finishes the activity at once if that
     * extra is absent.
     */
    public static void open(Context context, long id) {
        Intent open = new Intent(context, ProjectStatsActivity.class);
        open.putExtra("id", id);
        context.startActivity(open);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_stats);
        activity = this;

        // ViewModelProvider scoped to this activity returns the same view model instance across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(ProjectStatsViewModel.class);
        Analytics analytics = new Analytics(this);

        chartColors = getResources().getIntArray(R.array.chart_colors);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.projects_stats_fragment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        distributionChart = findViewById(R.id.chart);
        mRecyclerView = findViewById(R.id.listView);
        empty = findViewById(R.id.empty_view);
        mRecyclerView.setEmptyView(empty);
        mRecyclerView.setHasFixedSize(true);


        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The row click passes item.name, not item.id, so task statistics are opened by task
        // title.
        adapter = new StatsItemAdapter(activity, new StatsItemAdapter.ClickListener() {
            @Override
            public void onItemClick(StatsItem item, int position, View v) {
                TaskStatsActivity.open(activity, item.name);
            }
        });
        mRecyclerView.setAdapter(adapter);

        totalItems = findViewById(R.id.total_items);
        totalDurationView = findViewById(R.id.total_duration);
        totalEarningsView = findViewById(R.id.total_earnings);
        billedHoursView = findViewById(R.id.billed_hours);
        // hasExtra is checked first, so the default 0 is never used as a project id; without the
        // extra there is nothing to load.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getLongExtra("id", 0);
            refresh();
        } else {
            finish();
        }
    }

    /* refresh list by requesting from db*/
    public void refresh() {
        // A null result or a result without a project leaves every view as it was, and onFailure
        // ignores the error, so the screen keeps its previous contents.
        viewModel.getProjectDetailed(id, new OnEventListener<ProjectResult>() {
            @Override
            public void onSuccess(ProjectResult projectResult) {
                if (projectResult != null && projectResult.project != null) {
                    toolbar.setTitle(projectResult.project.name);
                    setDistributionChart(projectResult);
                    setList(projectResult);
                }

            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * One pie entry per task group, valued in hours, and the item count shown is the number of
     * groups.
     */
    public void setDistributionChart(ProjectResult result) {
        ArrayList<PieEntry> dataEntries = new ArrayList<>();
        for (int i = 0; i < result.tasksGroupedByName.size(); i++) {
            // The cast binds before the division, so it is done in floating point: 5400 seconds
            // gives 1.5 rather than 1.
            dataEntries.add(new PieEntry((float) result.tasksGroupedByName.get(i).totalDuration / (60 * 60)));
        }
        distributionChart.setChartColors(chartColors);
        distributionChart.setData(dataEntries);

        totalItems.setText(result.tasksGroupedByName.size() + "");
    }

    /**
     * Sums duration, earnings and billed seconds over the converted items, shows the three totals,
     * then hands the same list to the adapter.
     */
    public void setList(ProjectResult result) {
        List<StatsItem> taskStatsItems = tasksToStatsItems(result);

        int totalSec = 0;
        float totalEarned = 0;
        float billedSec = 0;
        for (int i = 0; i < taskStatsItems.size(); i++) {
            totalSec = totalSec + taskStatsItems.get(i).durationSec;
            totalEarned = totalEarned + taskStatsItems.get(i).earned;
            billedSec = billedSec + taskStatsItems.get(i).billedSec;
        }
        // The 60f makes this a float division: 9000 seconds gives 2.5 hours instead of the
        // truncated 2.
        totalDurationView.setText(Formatter.formatHours(totalSec / (60f * 60)));
        // billedSec is a float, so the int 3600 still gives a fractional result.
        billedHoursView.setText(Formatter.formatHours(billedSec / (60 * 60)));
        totalEarningsView.setText(Formatter.formatPrice(totalEarned, activity));

        adapter.setStatsItems(taskStatsItems);
    }


    /**
     * Builds one StatsItem per task group in list order, carrying the task id, title, total
     * duration, earnings and billed seconds; the color comes from the group's position.
     */
    public List<StatsItem> tasksToStatsItems(ProjectResult result) {
        List<StatsItem> statsItemList = new ArrayList<>();

        for (int i = 0; i < result.tasksGroupedByName.size(); i++) {
            int color = getChartColor(i);

            StatsItem item = new StatsItem(result.tasksGroupedByName.get(i).task.id, result.tasksGroupedByName.get(i).task.title, result.tasksGroupedByName.get(i).totalDuration, color, result.tasksGroupedByName.get(i).totalEarned, result.tasksGroupedByName.get(i).totalBilledSec);
            statsItemList.add(item);
        }

        return statsItemList;
    }

    /* get the chart color for task at index*/
    public int getChartColor(int index) {
        int colorIndex = index % chartColors.length;
        return chartColors[colorIndex];
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
