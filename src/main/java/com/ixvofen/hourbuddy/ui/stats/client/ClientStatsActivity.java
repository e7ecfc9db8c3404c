/*
 * Shows statistics for one client: a pie chart of hours per task group, totals for hours, billed
 * hours and earnings, and a list with one row per task group. The client id comes in the intent
 * extra "id" that open writes, and onCreate wires the toolbar, chart and list before calling
 * refresh. refresh asks ClientStatsViewModel for the client with its tasks grouped by name. On a
 * non-null result it sets the title and fills the chart, the totals and the list. Rows get colors
 * cycled from chartColors, and tapping one opens TaskStatsActivity for that task title.
 */
package com.ixvofen.hourbuddy.ui.stats.client;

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
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.ui.stats.StatsItemAdapter;
import com.ixvofen.hourbuddy.ui.stats.MyPieChart;
import com.ixvofen.hourbuddy.ui.stats.task.TaskStatsActivity;

import java.util.ArrayList;
import java.util.List;

public class ClientStatsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    ClientStatsViewModel viewModel;
    /**
     * Client whose data is shown; set once from the intent in onCreate and read by every refresh.
     */
    long id;

    //UI
    TextView totalItems;
    TextView totalDurationView;
    TextView totalEarningsView;
    TextView billedHoursView;
    public StatsItemAdapter adapter;
    RelativeLayout empty;
    MyPieChart distributionChart;
    /**
     * Palette loaded from R.array.chart_colors, handed whole to the chart and indexed per row by
     * getChartColor.
     */
    int[] chartColors;
    //Toolbar
    Toolbar toolbar;
    //ONLOAD
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_stats);
        activity = this;
        //init viewmodel
        viewModel = new ViewModelProvider(this).get(ClientStatsViewModel.class);
        //init Analytics
        new Analytics(this);
        //retrieve colors from resources
        chartColors = getResources().getIntArray(R.array.chart_colors);
        //Toolbar setup
        toolbar = findViewById(R.id.toolbar);
        // Must run before the getSupportActionBar calls below, which depend on this toolbar having
        // been made the action bar.
        setSupportActionBar(toolbar);
        //Toolbar title
        getSupportActionBar().setTitle(getString(R.string.client_stats));
        //Show back button in toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //show home button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //toolbar back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Init components
        distributionChart = findViewById(R.id.distributionChart);
        mRecyclerView = findViewById(R.id.my_recycler_view);
        empty = findViewById(R.id.empty);
        mRecyclerView.setEmptyView(empty);
        // Tells RecyclerView its own size does not depend on the adapter contents, so item changes
        // need not relayout the parent.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Rows are built in tasksToStatsItems with the task title as their name, so a tap opens
        // task statistics by title rather than by id.
        adapter = new StatsItemAdapter(activity, new StatsItemAdapter.ClickListener() {
            @Override
            public void onItemClick(StatsItem item, int pos, View v) {
                TaskStatsActivity.open(activity, item.name);
            }
        });
        mRecyclerView.setAdapter(adapter);
        totalItems = findViewById(R.id.totalItems);
        totalDurationView = findViewById(R.id.totalDuration);
        totalEarningsView = findViewById(R.id.totalEarnings);
        billedHoursView = findViewById(R.id.billedHours);
        //get passed id
        if (getIntent().hasExtra("id")) {
            // The default of 0 is never used, because hasExtra was checked first.
            this.id = getIntent().getLongExtra("id", 0);
            // Runs only after every view and the adapter are assigned, since the callback writes
            // into all of them.
            refresh();
        } else {
            //id was not passed so finish
            finish();
        }
    }

    /**
     * Assigned in onCreate like the fields above; declaring them below it does not change that.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;

    //Open this activity
    public static void open(Context c, long client_id) {
        Intent intent = new Intent(c, ClientStatsActivity.class);
        // The key must match the "id" that onCreate checks, or the new activity finishes without
        // loading anything.
        intent.putExtra("id", client_id);
        c.startActivity(intent);
    }

    //Refresh data on screen
    public void refresh() {
        viewModel.getClientDetailed(id, new OnEventListener<ClientResult>() {
            @Override
            public void onSuccess(ClientResult clientResult) {
                // A null result, or one with no client, leaves the screen untouched, so the
                // toolbar keeps the generic client_stats title.
                if (clientResult != null && clientResult.client != null) {
                    //set toolbar
                    toolbar.setTitle(clientResult.client.name);
                    setDistributionChart(clientResult);
                    setList(clientResult);
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    //Set Chart from data
    public void setDistributionChart(ClientResult clientResult) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < clientResult.tasksGroupedByName.size(); i++) {
            // intValue drops any fraction of the duration, then dividing by 3600f turns seconds
            // into fractional hours, e.g. 5400 becomes 1.5.
            entries.add(new PieEntry(clientResult.tasksGroupedByName.get(i).totalDuration.intValue()/3600f));
        }
        distributionChart.setChartColors(chartColors);
        distributionChart.setData(entries);
        //set totalItems text
        totalItems.setText((clientResult.tasksGroupedByName.size()) + "");
    }

    //Set totals and list from data
    public void setList(ClientResult clientResult) {
        List<StatsItem> items = tasksToStatsItems(clientResult);
        // Totals are summed from the same items the list shows, so the card matches the rows;
        // seconds accumulate in an int while billed seconds use a float.
        int totalSec = 0;
        float totalEarnings = 0;
        float billedSec = 0;
        for (int i=0;i<items.size();i++) {
            totalSec += items.get(i).durationSec;
            totalEarnings += items.get(i).earned;
            billedSec += items.get(i).billedSec;
        }
        //Set total hours in stats card
        totalDurationView.setText(Formatter.formatHours(totalSec/3600f));
        billedHoursView.setText(Formatter.formatHours(billedSec/3600f));
        // Earnings are summed without any unit conversion and formatted as a price with the
        // activity as context.
        totalEarningsView.setText(Formatter.formatPrice(totalEarnings,activity));

        // The rows go to the adapter only after the totals have been computed from them.
        adapter.setStatsItems(items);
    }

    //take list of tasks grouped by name and convert to list of StatsItems
    public List<StatsItem> tasksToStatsItems(ClientResult clientResult) {
        List<StatsItem> statsItems = new ArrayList<>();
        for (int i = 0; i < clientResult.tasksGroupedByName.size(); i++) {
            // Row i gets palette entry i modulo the palette size, in the same order as the chart
            // entries are built.
            int color = getChartColor(i);
            statsItems.add(new StatsItem(clientResult.tasksGroupedByName.get(i).task.id, clientResult.tasksGroupedByName.get(i).task.title, clientResult.tasksGroupedByName.get(i).totalDuration, color
            ,clientResult.tasksGroupedByName.get(i).totalEarned,clientResult.tasksGroupedByName.get(i).totalBilledSec));
        }
        return statsItems;
    }

    public int getChartColor(int index) {
        // Cycles through the palette, e.g. with five colors index 7 maps to entry 2; the palette
        // must not be empty, or the modulo throws ArithmeticException.
        return chartColors[index % chartColors.length];
    }

    //Activity and fragment results
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //ActivityDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
