/*
 * Shows tracked time as statistics for tasks, projects or clients: a pie chart, summary totals and
 * a detail list, plus a bar chart of per-period totals. onCreateView sets up the views, view
 * models and listeners. The date spinner, the chip group and bar selection each call refresh.
 * refresh may first rebuild the bar chart through refreshOverview, then loads the chosen mode's
 * data and passes it through a mapper to setChartData, the adapter and hideEmptyList. The fields
 * mode, lastSelectedDateItem and chartHelper are shared by these callbacks, and chartHelper
 * converts between bar x values and period dates. Every view model failure callback is empty, so a
 * failed load leaves the views as they were.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.ClientViewModel;
import com.ixvofen.hourbuddy.Config;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.ProjectViewModel;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.StatsItem;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.entities.ClientResult;
import com.ixvofen.hourbuddy.entities.OverviewItem;
import com.ixvofen.hourbuddy.entities.ProjectResult;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.helpers.BarChartTimestampHelper;
import com.ixvofen.hourbuddy.helpers.BillingHelper;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatsFragment extends Fragment {

    //mode can be task (0), project (1) or client (2)
    int mode = 1;
    public StatsItemAdapter adapter;
    public TaskViewModel taskViewModel;
    ProjectViewModel projectViewModel;
    ClientViewModel clientViewModel;
    Analytics analytics;
    ScrollView statsLayout;
    ConstraintLayout noStatsLayout;
    MaterialCardView detailsListLayout;
    TextView earned, billedHrs, totalHrs, totalHrsDesc, totalItems, totalItemsDesc,noProjectsTxt;
    ImageView premiumStar, noProjectsImg;
    LinearLayout earningsLayout;

    /**
     * Start date of the period picked in the bar chart, or null when no bar is selected. refresh
     * passes it to each view model query and uses it to show or hide the dateFilter text.
     */
    Date lastSelectedDateItem;

    /**
     * Latest overview list delivered to refreshOverview's callback; it is only stored here.
     */
    List<OverviewItem> overviewItems;
    MaterialCardView barChartCard;

    TextView dateFilter;

    /**
     * Maps period start timestamps to bar x values, supplies the axis labels, and maps a tapped x
     * value back to a date. It is created for the initial spinner position and restarted in
     * setBarChart on each rebuild.
     */
    BarChartTimestampHelper chartHelper;

    private PieChart chart;
    private BarChart barChart;
    private RecyclerView.LayoutManager mLayoutManager;
    private EmptyRecyclerView mRecyclerView;

    RelativeLayout empty;
    /**
     * Loaded from resources in onCreateView. getColor and the pie data set both index this array
     * by item position, so a list row and its pie slice get the same color.
     */
    int[] chartColors;

    //date picker
    Spinner dateSpinner;

    ChipGroup chipGroup;

    public StatsFragment() {
    }

    /**
     * Wraps around when there are more items than colors; with 5 colors, index 7 gets color 2.
     */
    private int getColor(int index) {
        return chartColors[index % chartColors.length];
    }

    //check if we have any items. If no, we show the no-stats screen
    public void checkIfEmpty() {
        // A count above zero shows the stats screen and zero shows the no-stats screen. A failure
        // changes neither.
        taskViewModel.count(new OnEventListener<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                if (aLong > 0) {
                    statsLayout.setVisibility(View.VISIBLE);
                    noStatsLayout.setVisibility(View.GONE);
                } else {
                    statsLayout.setVisibility(View.GONE);
                    noStatsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    //map clients to a list of stats items
    public List<StatsItem> clientsToStatsItems(List<ClientResult> clients) {
        // Builds one StatsItem per client in list order. Because the color comes from the
        // position, item x matches pie slice x.
        List<StatsItem> statsItems = new ArrayList<>();
        for (int x = 0; x < clients.size(); x++) {
            int color = getColor(x);
            statsItems.add(new StatsItem(clients.get(x).client.name, clients.get(x).totalDuration, color, clients.get(x).totalEarned,clients.get(x).totalBilledSec));
        }
        return statsItems;
    }

    //map projects to a list of stats items
    public List<StatsItem> projectsToStatsItems(List<ProjectResult> projects) {
        // Same mapping as for clients, using the project name and the project's totals.
        List<StatsItem> statsItems = new ArrayList<>();
        for (int x = 0; x < projects.size(); x++) {
            int color = getColor(x);
            StatsItem s = new StatsItem(projects.get(x).project.name, projects.get(x).totalDuration, color, projects.get(x).totalEarned,projects.get(x).totalBilledSec);

            statsItems.add(s);
        }
        return statsItems;
    }

    //map tasks to a list of stats items
    public List<StatsItem> taskToStatsItems(List<TaskResult> tasks) {
        // Same mapping, with the task title as the item name.
        List<StatsItem> statsItems = new ArrayList<>();
        for (int x = 0; x < tasks.size(); x++) {
            int color = getColor(x);
            StatsItem s = new StatsItem(tasks.get(x).task.title, tasks.get(x).totalDuration, color, tasks.get(x).totalEarned,tasks.get(x).totalBilledSec);
            statsItems.add(s);
        }
        return statsItems;
    }

    //if the stats list is empty, show that we have no items and remove the chart
    public void hideEmptyList(int size) {
        // The data arrives in an asynchronous callback that can run after the fragment is
        // detached, and getString below needs an attached fragment.
        if(!isAdded())return;
        if (size > 0) {
            detailsListLayout.setVisibility(View.VISIBLE);
            totalHrsDesc.setVisibility(View.VISIBLE);
            chart.setVisibility(View.VISIBLE);
            totalHrs.setVisibility(View.VISIBLE);
            noProjectsImg.setVisibility(View.GONE);
            noProjectsTxt.setVisibility(View.GONE);
        } else {
            detailsListLayout.setVisibility(View.GONE);
            totalHrsDesc.setVisibility(View.GONE);
            totalHrs.setVisibility(View.GONE);
            // INVISIBLE keeps the pie chart's layout space, unlike GONE used for the other views.
            chart.setVisibility(View.INVISIBLE);
            noProjectsImg.setVisibility(View.VISIBLE);
            noProjectsTxt.setVisibility(View.VISIBLE);
            // This reads the field mode, not refresh's parameter, so task mode (0) also shows the
            // no-projects text.
            if (mode == 2) {
                noProjectsTxt.setText(getString(R.string.stats_no_clients));
            } else {
                noProjectsTxt.setText(getString(R.string.stats_no_projects));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stats, container, false);

        analytics=new Analytics(getContext());

        //init colors from values and assign them to the different pie chart sections
        chartColors = getResources().getIntArray(R.array.chartColors);

        statsLayout = view.findViewById(R.id.stats);
        noStatsLayout = view.findViewById(R.id.noStats);
        detailsListLayout = view.findViewById(R.id.detailsListLayout);
        // These view models are scoped to this fragment, so they are recreated when the fragment
        // is.
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        projectViewModel = ViewModelProviders.of(this).get(ProjectViewModel.class);
        clientViewModel = ViewModelProviders.of(this).get(ClientViewModel.class);

        totalHrs = view.findViewById(R.id.totalHrs);
        totalHrsDesc = view.findViewById(R.id.totalHrsDesc);
        earned = view.findViewById(R.id.earned);
        billedHrs = view.findViewById(R.id.billedHrs);
        totalItems = view.findViewById(R.id.totalItems);
        totalItemsDesc = view.findViewById(R.id.totalItemsDesc);

        barChartCard=view.findViewById(R.id.barChartCard);
        dateFilter=view.findViewById(R.id.dateFilter);

        noProjectsImg=view.findViewById(R.id.noProjectsImg);
        noProjectsTxt=view.findViewById(R.id.noProjectsTxt);
        premiumStar=view.findViewById(R.id.premiumStar);

        earningsLayout=view.findViewById(R.id.earningsLayout);

        //initialize the premium star and event click listeners. click redirects to premium screen
        if (!BillingHelper.isPremium(getContext())) {
            premiumStar.setVisibility(View.VISIBLE);
            earned.setVisibility(View.GONE);

            earningsLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    analytics.premiumOpened("stats_billing");
                    Intent intent = new Intent(getActivity(), PremiumActivity.class);
                    startActivity(intent);
                }
            });
        }

        checkIfEmpty();

        //set up date spinner
        dateSpinner = view.findViewById(R.id.dateSpinner);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //on select item
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Config.FREE_STATS_DATES is indexed by spinner position. A non-free range picked
                // by a non-premium user falls back to position 0 and reloads before the premium
                // screen opens, so the stats never show the locked range.
                if (!Config.FREE_STATS_DATES[position] && !BillingHelper.isPremium(getContext())) {//premium feature. redirect to premium screen
                    dateSpinner.setSelection(0);
                    refresh(mode, true);

                    analytics.premiumOpened("stats_dates");
                    Intent intent = new Intent(getActivity(), PremiumActivity.class);
                    startActivity(intent);
                } else {
                    refresh(mode, true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //init and set the spinner adapter with available stats dates
        ArrayAdapter<String> dateAdapter = new StatsDateSpinnerAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, getResources().getStringArray(R.array.date_filter_options));
        dateSpinner.setAdapter(dateAdapter);
        // Specify the layout to use when the list of choices appears
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Position 4 is the range that refreshOverview treats as having no bar chart.
        dateSpinner.setSelection(4);

        // Built from the position just selected, so its first range matches the spinner;
        // setBarChart restarts it whenever the chart is rebuilt.
        chartHelper=new BarChartTimestampHelper(dateSpinner.getSelectedItemPosition());


        chart = view.findViewById(R.id.pie_chart);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);
        Legend l = chart.getLegend();

        l.setEnabled(false);
        chart.setDrawEntryLabels(false);


        barChart = view.findViewById(R.id.barChart);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        // These starting ranges are replaced in setBarChart with chartHelper.getVisibleBars().
        barChart.setVisibleXRangeMaximum(12f);
        barChart.setVisibleXRangeMinimum(7f);
        barChart.setHorizontalScrollBarEnabled(true);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);

        barChart.getAxisLeft().setDrawZeroLine(false);
        barChart.getAxisRight().setDrawZeroLine(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisLeft().setDrawAxisLine(false);
        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // The bar's x value is converted back to the start date of its period. Passing
                // false filters the list and pie without rebuilding the bar chart; a rebuild would
                // clear lastSelectedDateItem again.
                lastSelectedDateItem=chartHelper.getDateFromValue((int)e.getX());
                Log.v("lastSelectedDateItem","lastSelectedDateItem:"+lastSelectedDateItem);
                refresh(mode,false);

            }

            @Override
            public void onNothingSelected() {
                // Deselecting a bar removes the period filter and reloads the list unfiltered.
                lastSelectedDateItem=null;
                refresh(mode,false);
            }
        });

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps one label per whole x value, which the helper's formatter turns into
        // a date label.
        xAxis.setValueFormatter(chartHelper.getDateAxisFormatter());

        //add chips listeners
        chipGroup=view.findViewById(R.id.chipGroup);
        chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                Log.v("chip","chip selected:"+checkedId);
                // The tasks chip gives mode 0 and the projects chip gives 1; any other id falls
                // through to client mode 2.
                if(checkedId==R.id.chipTasks)
                {
                    mode=0;
                }else if(checkedId==R.id.chipProjects){
                    mode=1;
                }else{
                    mode=2;
                }

                // Passes the field just set, keeping the current period filter and the bar chart
                // as they are.
                refresh(mode,false);


            }
        });
        // Checks projects by default, matching the initial value of mode (1) and the refresh(1,
        // true) call below.
        chipGroup.check(R.id.chipProjects);

        //setup recyclerview
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        empty = view.findViewById(R.id.empty);
        mRecyclerView.setEmptyView(empty);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Tapping a list item does nothing.
        adapter = new StatsItemAdapter(getContext(), new StatsItemAdapter.ClickListener() {
            @Override
            public void onItemClick(StatsItem statsItem, int position, View v) {

            }
        });
        mRecyclerView.setAdapter(adapter);

        // First load: project data for the spinner's current range, with the overview chart
        // rebuilt.
        refresh(1,true);

        return view;
    }

    //refresh the list of stats for tasks, projects or clients
    public void refresh(int mode,boolean reloadOverview) {
        // refreshOverview clears lastSelectedDateItem, so after a spinner change the check below
        // always hides the filter text.
        if(reloadOverview)refreshOverview();

        if(lastSelectedDateItem!=null) {
            dateFilter.setText(chartHelper.getFilterDescription(lastSelectedDateItem));
            dateFilter.setVisibility(View.VISIBLE);
        }else {
            dateFilter.setVisibility(View.GONE);
        }
        // The parameter mode, which shadows the field, selects the query. Each branch runs the
        // same chain when its data arrives: map to StatsItems, then pie and totals, then list,
        // then the empty state.
        if (mode == 0) { //task view
            taskViewModel.getTasksGroupedByName(dateSpinner.getSelectedItemPosition(),lastSelectedDateItem, new OnEventListener<List<TaskResult>>() {
                @Override
                public void onSuccess(List<TaskResult> tasks) {

                    List<StatsItem> statsItems = taskToStatsItems(tasks);
                    setChartData(statsItems);
                    adapter.setStatsItems(statsItems);
                    hideEmptyList(statsItems.size());

                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
            // The heading is set right away, before the asynchronous data arrives.
            totalItemsDesc.setText(getString(R.string.stats_tasks_title));
        } else if (mode == 1) {  //project view
            projectViewModel.getAllProjectsDetailed(dateSpinner.getSelectedItemPosition(),lastSelectedDateItem, new OnEventListener<List<ProjectResult>>() {
                @Override
                public void onSuccess(List<ProjectResult> projects) {
                    List<StatsItem> statsItems = projectsToStatsItems(projects);
                    setChartData(statsItems);
                    adapter.setStatsItems(statsItems);

                    hideEmptyList(statsItems.size());
                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
            totalItemsDesc.setText(getString(R.string.stats_projects_title));
        }else{ //client view
            clientViewModel.getAllClientsDetailed(dateSpinner.getSelectedItemPosition(),lastSelectedDateItem, new OnEventListener<List<ClientResult>>() {
                @Override
                public void onSuccess(List<ClientResult> clients) {
                    List<StatsItem> statsItems = clientsToStatsItems(clients);
                    setChartData(statsItems);
                    adapter.setStatsItems(statsItems);

                    hideEmptyList(statsItems.size());
                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
            totalItemsDesc.setText(getString(R.string.stats_clients_title));
        }
    }

    //refresh the overview bar chart
    public void refreshOverview(){
        // The rebuilt bar chart has no highlight, so the selected period's filter goes as well.
        lastSelectedDateItem=null;
        //the date option at position 4 hides the bar chart
        if(dateSpinner.getSelectedItemPosition()==4){
            barChartCard.setVisibility(View.GONE);
        }else {
            barChartCard.setVisibility(View.VISIBLE);
            // The overview is loaded for the selected range, kept in overviewItems and drawn.
            taskViewModel.getOverview(dateSpinner.getSelectedItemPosition(),new OnEventListener<List<OverviewItem>>() {
                @Override
                public void onSuccess(List<OverviewItem> overviews) {
                    overviewItems=overviews;
                    setBarChart(overviews);
                }

                @Override
                public void onFailure(String errorMessage) {

                }
            });
        }
    }

    //set the bar chart data
    public void setBarChart(List<OverviewItem> overviews){
        // Same guard for late callbacks: the colors below need a context.
        if (getContext() == null) return;

        // Restarts chartHelper for the current spinner position before adding entries. The bar
        // listener later converts x values back to dates through this same helper.
        chartHelper.restart(dateSpinner.getSelectedItemPosition());
        //generate bar entries
        for(int x=0;x<overviews.size();x++){

            Log.d("overview","totalDuration:"+overviews.get(x).totalDuration+" date:"+overviews.get(x).date+" startTimestamp:"+overviews.get(x).periodStartTimestamp);

            // The duration is truncated to an int and divided by 60; a totalDuration of 5400
            // becomes a bar of 90.0.
            chartHelper.addBarEntry(overviews.get(x).periodStartTimestamp,overviews.get(x).totalDuration.intValue()/60f);
        }

        // Every bar uses one primary color, and the highlighted bar uses chartHighlight at full
        // alpha.
        BarDataSet set1 = new BarDataSet(chartHelper.getDataSet(), "");
        set1.setDrawIcons(false);
        set1.setDrawValues(false);

        set1.setHighLightColor(ContextCompat.getColor(getContext(),R.color.chartHighlight));
        set1.setHighLightAlpha(255);
        set1.setColor(ContextCompat.getColor(getContext(), R.color.primary));

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setBarWidth(0.8f);

        barChart.setData(data);
        //set the visible x range
        barChart.setVisibleXRangeMaximum(chartHelper.getVisibleBars()); // maximum bars visible
        barChart.setVisibleXRangeMinimum(chartHelper.getVisibleBars());

        Log.v("overview","chartHelper.getZoomXScale():"+chartHelper.getZoomXScale());
        // Sets the starting horizontal zoom from chartHelper; the y axis keeps a scale of 1.
        barChart.setScaleMinima(chartHelper.getZoomXScale(), 1f); // how much to zoom out for initial zoom.
        //move view to end
        barChart.moveViewToX(chartHelper.getXSize());

        barChart.invalidate();
    }

    //set the chart data
    public void setChartData(List<StatsItem> statsItems) {

        // Leaves if the fragment has no context, since the price formatting below needs one.
        if (getContext() == null) return;

        //generate PieEntries
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Totals are summed in a first pass because the label threshold in the second pass depends
        // on the full duration.
        int totalDuration = 0;
        float totalEarned=0;
        float totalBilledSec=0;


        for (int x = 0; x < statsItems.size(); x++) {
            //calculate the total
            totalDuration = totalDuration + statsItems.get(x).durationSec;
            totalEarned=totalEarned+statsItems.get(x).earned;
            totalBilledSec=totalBilledSec+statsItems.get(x).billedSec;
        }
        for (int x = 0; x < statsItems.size(); x++) {
            // Only a slice larger than a fifth of the total gets a name; this is integer division.
            // With a total of 10000 s the threshold is 2000, so 2500 s is labelled and exactly
            // 2000 s is not.
            if (statsItems.get(x).durationSec > (totalDuration / 5)) {
                // Slice values are hours: 5400 s gives 1.5.
                entries.add(new PieEntry((float) statsItems.get(x).durationSec / 3600, statsItems.get(x).name));
            } else {
                //the value is too small, don't show a label in the chart to avoid clutter
                entries.add(new PieEntry((float) statsItems.get(x).durationSec / 3600));
            }
        }

        //set the summary texts

        totalHrs.setText(Formatter.formatHours((float) totalDuration / 3600));
        billedHrs.setText(Formatter.formatHours(totalBilledSec / 3600));
        earned.setText(Formatter.formatPrice(totalEarned,getContext()));
        totalItems.setText(statsItems.size() + "");


        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        // The same color array as getColor, so slice x matches the color of list item x.
        dataSet.setColors(chartColors);
        PieData data = new PieData(dataSet);
        // Numeric values are hidden on the slices; the totals above and the list show the numbers.
        data.setDrawValues(false);

        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        chart.invalidate();
    }

}
