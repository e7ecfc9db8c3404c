/*
 * Shows statistics across all projects. refresh asks the view model for every project with its
 * totals. If any come back, it fills a pie chart of hours per project, a project count and a list.
 * If none do, it hides the scroll view and shows an empty-state layout instead. List rows are
 * built by index with colors from chart_colors. Tapping a row opens ProjectStatsActivity for that
 * project's id. Unlike the single-project screen, no duration, earnings or billed totals are
 * shown.
 */
package com.ixvofen.hourbuddy.ui.stats.projects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.ui.stats.StatsItemAdapter;
import com.ixvofen.hourbuddy.ui.stats.MyPieChart;
import com.ixvofen.hourbuddy.ui.stats.project.ProjectStatsActivity;

import java.util.ArrayList;
import java.util.List;

public class ProjectsStatsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    Toolbar toolbar;
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;
    public com.ixvofen.hourbuddy.ui.stats.StatsItemAdapter adapter;
    ProjectsStatsViewModel viewModel;
    MyPieChart distributionChart;

    int[] chartColors;
    TextView totalItems;
    RelativeLayout empty;
    /**
     * Whole-screen empty state that replaces the scroll view when no projects exist; separate from
     * empty, which is the list's own empty view.
     */
    LinearLayout emptyView;
    ScrollView scrollView;

    /**
     * No extras are needed, since this screen always loads every project.
     */
    public static void open(Context context) {
        Intent open = new Intent(context, ProjectsStatsActivity.class);
        context.startActivity(open);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_stats);
        activity = this;

        viewModel = new ViewModelProvider(this).get(ProjectsStatsViewModel.class);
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

        emptyView = findViewById(R.id.empty_view_parent);
        scrollView = findViewById(R.id.scrollView);
        distributionChart = findViewById(R.id.chart);
        mRecyclerView = findViewById(R.id.listView);
        empty = findViewById(R.id.empty_view);
        mRecyclerView.setEmptyView(empty);
        mRecyclerView.setHasFixedSize(true);


        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // item.id is filled from project.id in projectsToStatsItems, which matches the id extra
        // that ProjectStatsActivity.open expects.
        adapter = new StatsItemAdapter(activity, new StatsItemAdapter.ClickListener() {
            @Override
            public void onItemClick(StatsItem item, int position, View v) {
                ProjectStatsActivity.open(activity, item.id);
            }
        });
        mRecyclerView.setAdapter(adapter);

        totalItems = findViewById(R.id.total_items);
        // Loading starts straight away, because this screen reads nothing from the intent.
        refresh();
    }

    /* refresh list by requesting from db*/
    public void refresh() {
        viewModel.getAllProjectsDetailed(new OnEventListener<List<ProjectResult>>() {
            @Override
            public void onSuccess(List<ProjectResult> results) {
                // A non-empty list shows the scroll view and hides the empty layout. An empty list
                // does the reverse and leaves the chart and list holding whatever they had before.
                if(results.size()>0) {
                    setDistributionChart(results);
                    setList(results);
                    emptyView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }

            // Errors are ignored, so visibility and contents stay as they were.
            @Override
            public void onFailure(String e) {

            }
        });
    }

    /**
     * Skips null results and results with a null totalDuration, so the chart can have fewer
     * entries than results.size(), while totalItems still shows the full size.
     */
    public void setDistributionChart(List<ProjectResult> results) {
            ArrayList<PieEntry> dataEntries = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                if(results.get(i)!=null && results.get(i).totalDuration!=null) {
                    // totalDuration is a boxed value, checked against null above; it is unboxed
                    // and cast before the division, so 7200 seconds gives 2.0 hours.
                    dataEntries.add(new PieEntry((float) results.get(i).totalDuration / (60 * 60)));
                }
            }
            distributionChart.setChartColors(chartColors);
            distributionChart.setData(dataEntries);

            totalItems.setText(results.size() + "");
    }

    /**
     * Unlike the single-project screen, no totals are summed here; the converted items go straight
     * to the adapter.
     */
    public void setList(List<ProjectResult> results) {
        List<StatsItem> projectsStatsItems = projectsToStatsItems(results);

        adapter.setStatsItems(projectsStatsItems);
    }


    /**
     * Reads project.id and project.name from every result without the null checks the chart makes,
     * so each result here must carry a project.
     */
    public List<StatsItem> projectsToStatsItems(List<ProjectResult> results) {
        List<StatsItem> statsItemList = new ArrayList<>();

        for (int i = 0; i < results.size(); i++) {
            int color = getChartColor(i);

            StatsItem item = new StatsItem(results.get(i).project.id, results.get(i).project.name, results.get(i).totalDuration, color, results.get(i).totalEarned, results.get(i).totalBilledSec);
            statsItemList.add(item);
        }

        return statsItemList;
    }

    /* get the chart color for project at index*/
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
