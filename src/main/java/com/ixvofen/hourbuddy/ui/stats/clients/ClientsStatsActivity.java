/*
 * Shows statistics across all clients: a pie chart of hours per client, the client count and a
 * list with one row per client. onCreate wires the toolbar, chart, list and empty placeholder,
 * then calls refresh. refresh asks ClientsStatsViewModel for every client's totals. A non-empty
 * result fills the chart and list, while an empty one hides the scroll view and shows the
 * placeholder. Rows take colors cycled from chartColors by getChartColor, and tapping a row opens
 * ClientStatsActivity with that row's client id.
 */
package com.ixvofen.hourbuddy.ui.stats.clients;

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
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.ui.stats.StatsItemAdapter;
import com.ixvofen.hourbuddy.ui.stats.MyPieChart;
import com.ixvofen.hourbuddy.ui.stats.client.ClientStatsActivity;

import java.util.ArrayList;
import java.util.List;

public class ClientsStatsActivity extends AppCompatActivity {
    AppCompatActivity activity;
    /**
     * Supplies all clients' results to refresh; obtained through ViewModelProvider, so the same
     * instance survives configuration changes.
     */
    ClientsStatsViewModel viewModel;

    //UI
    ScrollView scrollView;
    /**
     * Whole-screen placeholder swapped with scrollView in refresh when there are no clients; it is
     * separate from empty below, which is given to the list itself.
     */
    LinearLayout emptyView;
    TextView totalItems;
    public StatsItemAdapter adapter;
    RelativeLayout empty;
    MyPieChart distributionChart;
    /**
     * Palette from R.array.chart_colors, given to the chart and indexed per row through
     * getChartColor.
     */
    int[] chartColors;

    //ONLOAD
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients_stats);
        activity = this;
        //init viewmodel
        viewModel = new ViewModelProvider(this).get(ClientsStatsViewModel.class);
        //init Analytics
        new Analytics(this);
        //retrieve colors from resources
        chartColors = getResources().getIntArray(R.array.chart_colors);
        //Init empty view
        emptyView=findViewById(R.id.emptyLayout);
        scrollView=findViewById(R.id.scrollView);
        //Toolbar setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must precede the getSupportActionBar calls, which depend on this toolbar having been
        // made the action bar.
        setSupportActionBar(toolbar);
        //Toolbar title
        getSupportActionBar().setTitle(getString(R.string.clients));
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
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new StatsItemAdapter(activity, new StatsItemAdapter.ClickListener() {
            @Override
            public void onItemClick(StatsItem item, int pos, View v) {
                // item.id holds the client id set in clientsToStatsItems, which
                // ClientStatsActivity needs as its "id" extra.
                ClientStatsActivity.open(activity,item.id);
            }
        });
        mRecyclerView.setAdapter(adapter);
        totalItems = findViewById(R.id.totalItems);
        // Called last so that every view the callback touches is already assigned.
        refresh();
    }

    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;

    //Open this activity
    public static void open(Context c) {
        Intent intent = new Intent(c, ClientsStatsActivity.class);
        // No extras are needed, since this screen covers every client.
        c.startActivity(intent);
    }

    //Refresh data on screen
    public void refresh() {
        viewModel.getAllClientsDetailed(new OnEventListener<List<ClientResult>>() {
            @Override
            public void onSuccess(List<ClientResult> clientsResult) {
                // A non-empty list fills the chart and list and shows the scroll view; an empty
                // list shows only the placeholder and leaves the chart and list as they were.
                if(clientsResult.size()>0){
                    setDistributionChart(clientsResult);
                    setList(clientsResult);
                    emptyView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    //Set Chart from data
    public void setDistributionChart(List<ClientResult> clientsResult) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < clientsResult.size(); i++) {
            // Results that are null or have no duration get no slice, so the chart can hold fewer
            // slices than the count shown in totalItems.
            if(clientsResult.get(i)!=null && clientsResult.get(i).totalDuration!=null){
                // intValue then division by 3600f gives hours, e.g. 7200 seconds becomes 2.0.
                entries.add(new PieEntry(clientsResult.get(i).totalDuration.intValue()/3600f));
            }
        }
        distributionChart.setChartColors(chartColors);
        distributionChart.setData(entries);
        //set totalItems text
        totalItems.setText((clientsResult.size()) + "");
    }

    //Set list from data
    public void setList(List<ClientResult> clientsResult) {
        List<StatsItem> items = clientsToStatsItems(clientsResult);
        adapter.setStatsItems(items);
    }

    //take list of clients with stats and convert to list of StatsItems
    public List<StatsItem> clientsToStatsItems(List<ClientResult> clientsResult) {
        List<StatsItem> statsItems = new ArrayList<>();
        for (int i = 0; i < clientsResult.size(); i++) {
            int color = getChartColor(i);
            // Each row carries the client's id and name plus the totals already computed for that
            // client, and its color comes from its position in the list.
            statsItems.add(new StatsItem(clientsResult.get(i).client.id, clientsResult.get(i).client.name, clientsResult.get(i).totalDuration, color
                    ,clientsResult.get(i).totalEarned,clientsResult.get(i).totalBilledSec));
        }
        return statsItems;
    }
    public int getChartColor(int index) {
        // Wraps around the palette, e.g. with five colors index 6 uses entry 1; the palette must
        // not be empty, or the modulo throws ArithmeticException.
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
