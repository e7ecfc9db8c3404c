/*
 * Builds the statistics dashboard screen. It finds the views, wires a date-range spinner, a chip
 * group and navigation buttons, and then asks the view model for a dashboard result for the
 * spinner's selected position. The callback in refresh keeps that result and fills five cards in a
 * fixed order: totals, tracked time, most productive period, tags and earnings. The chip listener
 * later redraws only the most productive card from the kept result, so that field is state shared
 * between the callback and the listener. Premium checks lock some spinner positions and swap the
 * earnings card for a premium prompt.
 */
package com.ixvofen.hourbuddy.ui.stats;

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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.Config;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.StatsDashboardResult;
import com.ixvofen.hourbuddy.helpers.BillingHelper;
import com.ixvofen.hourbuddy.ui.PremiumActivity;
import com.ixvofen.hourbuddy.ui.StatsDateSpinnerAdapter;
import com.ixvofen.hourbuddy.ui.export.ExportActivity;
import com.ixvofen.hourbuddy.ui.stats.clients.ClientsStatsActivity;
import com.ixvofen.hourbuddy.ui.stats.projects.ProjectsStatsActivity;
import com.ixvofen.hourbuddy.ui.stats.tasks.TasksStatsActivity;

import java.util.ArrayList;
import java.util.Date;

public class StatsFragment extends Fragment {
    //Repo
    StatsViewModel viewModel;
    ScrollView statsLayout;
    ConstraintLayout noStatsLayout;
    /**
     * Last result accepted by refresh. The chip listener reads it to redraw the productivity card
     * without a new query. It is null until the first accepted load, and setMostProductiveCard
     * then shows the empty state.
     */
    StatsDashboardResult lastStatsDashboardResult;
    //Views
    MaterialCardView detailsListLayout;
    Spinner dateSpinner;
    ImageView exportBtn;
    TextView tasksTotalView;
    TextView projectsTotalView;
    TextView clientsTotalView;
    ConstraintLayout clientsBtn;
    ConstraintLayout projectsBtn;
    ConstraintLayout tasksBtn;
    MyBarChart tasksTrackedBarChart;
    TextView tasksTrackedTitleView;
    MostProductiveBarChart mostProductiveChart;
    TextView mostProductiveTitleView;
    TextView mostProductiveSubtitleView;
    LinearLayout tagsContainer;
    TextView earningsView;
    TextView billedHrsView;
    TextView unbilledhrsView;
    EarningsBarChart earningsBarChart;
    ChipGroup mostProductiveChipGroup;
    ImageView emptyTasksChart;
    ImageView emptyProductivityChart;
    ImageView emptyBillingChart;

    //Premium
    ConstraintLayout earningsCardLayout;
    LinearLayout earningsPremiumLayout;

    //Other
    LinearLayout emptyTags;
    int[] chartColors; //List of colors for the tag bars

    int mostProductiveRes = 0;//resolution of most productive time chart (0 = day of the week, 1 = month)

    //Analytics
    Analytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stats, container, false);

        //init
        analytics = new Analytics(getContext());
        // Loaded before any card is filled, because setTagsCard reads it through getColor.
        chartColors = getResources().getIntArray(R.array.chartColors);

        //get views
        statsLayout = view.findViewById(R.id.stats_layout);
        noStatsLayout = view.findViewById(R.id.no_stats_layout);
        detailsListLayout = view.findViewById(R.id.details_list_layout);

        // Scoped to this fragment through ViewModelProvider, so every refresh goes through the
        // same repository instance.
        viewModel = new ViewModelProvider(this).get(StatsViewModel.class);
        BillingHelper.isPremium(getContext());

        //setup spinner
        dateSpinner = view.findViewById(R.id.date_range_spinner);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //premium date options need premium
                if (Config.FREE_STATS_DATES[position] || BillingHelper.isPremium(getContext())) {
                    //refresh stats
                    refresh();
                } else {
                    //reset spinner to default
                    dateSpinner.setSelection(0);
                    //refresh stats
                    refresh();

                    //open premium screen
                    analytics.premiumOpened("stats_dates");
                    Intent premiumIntent = new Intent(getActivity(), PremiumActivity.class);
                    startActivity(premiumIntent);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is registered before the adapter and the initial selection. An Android
        // spinner reports its initial selection once it is laid out, so refresh can also run from
        // the listener as well as at the end of this method.
        ArrayAdapter<String> adapter = new StatsDateSpinnerAdapter(getContext(),
                R.layout.spinner_item, getResources().getStringArray(R.array.stats_dates_spinner));
        dateSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setSelection(0);

        //Find empty state views
        emptyTasksChart = view.findViewById(R.id.tasks_chart_empty);
        emptyProductivityChart = view.findViewById(R.id.productivity_chart_empty);
        emptyBillingChart = view.findViewById(R.id.billing_chart_empty);
        emptyTags = view.findViewById(R.id.tags_empty);

        exportBtn = view.findViewById(R.id.export_btn);
        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExportActivity.open(getContext());
            }
        });

        //get totals cards view
        tasksTotalView = view.findViewById(R.id.total_tasks);
        projectsTotalView = view.findViewById(R.id.total_projects);
        clientsTotalView = view.findViewById(R.id.total_clients);
        projectsBtn = view.findViewById(R.id.total_projects_layout);
        projectsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectsStatsActivity.open(getContext());
            }
        });
        clientsBtn = view.findViewById(R.id.total_clients_layout);
        clientsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientsStatsActivity.open(getContext());
            }
        });
        tasksBtn = view.findViewById(R.id.total_tasks_layout);
        tasksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TasksStatsActivity.open(getContext());
            }
        });

        //get task chart views
        tasksTrackedBarChart = view.findViewById(R.id.tasks_tracked_chart);
        tasksTrackedTitleView = view.findViewById(R.id.tasks_tracked_title);

        //get productivity chart views
        mostProductiveChart = view.findViewById(R.id.productivity_time_chart);
        mostProductiveTitleView = view.findViewById(R.id.most_productive_time_title);
        mostProductiveSubtitleView = view.findViewById(R.id.most_productive_time_subtitle);

        mostProductiveChipGroup = view.findViewById(R.id.most_productive_time_chip_group);
        // Any checked id other than the day-of-week chip maps to resolution 1, including -1 when
        // no chip is checked. The card is redrawn from the stored result, not reloaded.
        mostProductiveChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                Log.v("chip","chip selected:"+checkedId);
                if (checkedId == R.id.day_of_the_week_chip) {
                    mostProductiveRes = 0;
                } else {
                    mostProductiveRes = 1;
                }
                setMostProductiveCard(lastStatsDashboardResult, mostProductiveRes);
            }
        });
        // If this changes the checked chip, the listener runs now. lastStatsDashboardResult is
        // still null at that point, so the productivity card shows its empty image and only its
        // title is set.
        mostProductiveChipGroup.check(R.id.day_of_the_week_chip);

        //get Tags views
        tagsContainer = view.findViewById(R.id.tags_container);

        //get earning views
        earningsView = view.findViewById(R.id.earnings_Txt);
        billedHrsView = view.findViewById(R.id.billed_Hrs);
        unbilledhrsView = view.findViewById(R.id.unbilled_Hrs);
        earningsBarChart = view.findViewById(R.id.earnings_chart);

        //Get billing views
        earningsCardLayout = view.findViewById(R.id.earnings_card_layout);
        earningsPremiumLayout = view.findViewById(R.id.premium_billing_layout);
        earningsPremiumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremiumActivity.openActivity(getContext(), "stats_billing");
            }
        });
        // Decided once for each view creation from the premium state at that moment.
        // setEarningsCard fills the card even while it is hidden.
        if (BillingHelper.isPremium(getContext())) {
            earningsCardLayout.setVisibility(View.VISIBLE);
            earningsPremiumLayout.setVisibility(View.GONE);
        } else {
            earningsCardLayout.setVisibility(View.GONE);
            earningsPremiumLayout.setVisibility(View.VISIBLE);
        }

        // First load, using spinner position 0 selected above.
        refresh();
        return view;
    }

    /**
     * Get the stats for the selected period
     */
    public void refresh() {

        // The spinner position is the date selector index given to the repository, and the result
        // comes back only through this listener. On failure the cards keep whatever they showed
        // before.
        viewModel.getStatsDashboard(dateSpinner.getSelectedItemPosition(), new OnEventListener<StatsDashboardResult>() {

            @Override
            public void onSuccess(StatsDashboardResult statsDashboardResult) {
                // The callback can arrive after the fragment is detached. The card setters call
                // getString and getResources, which need an attached context, so the result is
                // dropped instead.
                if(getContext()==null){
                    return;
                }
                // Only a result with non-null earnings and tasksGroupedByPeriod is accepted,
                // because setEarningsCard reads earnings fields directly. A rejected result leaves
                // lastStatsDashboardResult and every card from the previous load.
                if (statsDashboardResult != null && statsDashboardResult.earnings != null && statsDashboardResult.tasksGroupedByPeriod != null) {
                    lastStatsDashboardResult = statsDashboardResult;

                    setTotalsCard(statsDashboardResult);
                    setTasksTrackedCard(statsDashboardResult);
                    setMostProductiveCard(statsDashboardResult, mostProductiveRes);
                    setTagsCard(statsDashboardResult);
                    setEarningsCard(statsDashboardResult);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Set totals cards (total clients, total projects, total tasks)
     *
     * @param statsDashboardResult stats result
     */
    public void setTotalsCard(StatsDashboardResult statsDashboardResult) {
        // String concatenation turns each count into decimal text, for example 0 becomes "0".
        tasksTotalView.setText("" + statsDashboardResult.totalTasks);
        projectsTotalView.setText("" + statsDashboardResult.totalProjects);
        clientsTotalView.setText("" + statsDashboardResult.totalClients);
    }

    /**
     * Set tasks tracked over time card
     *
     * @param statsDashboardResult data to use for the chart
     */
    public void setTasksTrackedCard(StatsDashboardResult statsDashboardResult) {

        // With an empty or missing list, only the placeholder image is shown. The chart is not
        // cleared, so it keeps any data it was given before.
        if (statsDashboardResult != null && statsDashboardResult.tasksGroupedByPeriod != null && statsDashboardResult.tasksGroupedByPeriod.size() != 0) {
            emptyTasksChart.setVisibility(View.GONE);
            //Add data to bar
            ArrayList<Long> xAxis = new ArrayList<>();
            ArrayList<Float> yAxis = new ArrayList<>();
            for (int i = 0; i < statsDashboardResult.tasksGroupedByPeriod.size(); i++) {
                Log.d("overview", "addBarEntry sql date:" + statsDashboardResult.tasksGroupedByPeriod.get(i).date);
                xAxis.add(statsDashboardResult.tasksGroupedByPeriod.get(i).periodStartTimestamp);
                // The duration is truncated to int and then divided by 60 as a float, so 5400
                // becomes 90.0.
                yAxis.add(statsDashboardResult.tasksGroupedByPeriod.get(i).totalDuration.intValue() / 60f);
            }
            // The chart gets the same spinner index that was used for the query, before its data
            // is set.
            tasksTrackedBarChart.setPeriodWindow(dateSpinner.getSelectedItemPosition());
            tasksTrackedBarChart.setData(xAxis, yAxis);
        } else {
            emptyTasksChart.setVisibility(View.VISIBLE);
        }
        // The title suffix comes from the same string array the spinner adapter uses, so the label
        // matches the selected position.
        tasksTrackedTitleView.setText(getString(R.string.tasks_tracked) + " " + getResources().getStringArray(R.array.stats_dates_spinner)[dateSpinner.getSelectedItemPosition()]);
    }

    /**
     * Set the most productive card. This is what day or month the user has worked the most.
     *
     * @param statsDashboardResult the data to use for the chart
     * @param res                  resolution of the card. 0 for day of the week, 1 for month
     */
    public void setMostProductiveCard(StatsDashboardResult statsDashboardResult, int res) {
        // mostTime holds the largest raw duration seen so far, and subtitle names its period.
        // Because the comparison is strict, a tie keeps the first entry: with durations 120, 300,
        // 300 the second entry wins.
        long mostTime = 0;
        String subtitle = "";

        // taskAvgDayMonth is indexed by res, 0 for day of the week and 1 for month, so it needs an
        // entry at that index. A result with zero total tasks shows the empty state even when the
        // lists have entries.
        if (statsDashboardResult != null && statsDashboardResult.taskAvgDayMonth != null && statsDashboardResult.taskAvgDayMonth.length != 0 &&
                statsDashboardResult.totalTasks != 0) {
            emptyProductivityChart.setVisibility(View.GONE);
            //Add data to bar
            ArrayList<Long> xAxis = new ArrayList<>();
            ArrayList<Long> yAxis = new ArrayList<>();
            for (int i = 0; i < statsDashboardResult.taskAvgDayMonth[res].size(); i++) {
                xAxis.add(statsDashboardResult.taskAvgDayMonth[res].get(i).periodStartTimestamp);
                // The cast truncates after dividing by 60, so 150 becomes 2.5 and is stored as 2.
                yAxis.add((long) (statsDashboardResult.taskAvgDayMonth[res].get(i).totalDuration.intValue() / 60f));

                // mostTime starts at 0, so if every duration is 0 no entry wins and the subtitle
                // is set to an empty string.
                if (statsDashboardResult.taskAvgDayMonth[res].get(i).totalDuration.intValue() > mostTime) {
                    mostTime = statsDashboardResult.taskAvgDayMonth[res].get(i).totalDuration.intValue();

                    // The winning entry's period start timestamp is formatted as a weekday at
                    // resolution 0 and as a month name otherwise.
                    if (res == 0) {
                        subtitle = Formatter.getDayOfWeek(new Date(statsDashboardResult.taskAvgDayMonth[res].get(i).periodStartTimestamp), getContext());
                    } else {
                        subtitle = Formatter.getMonth(new Date(statsDashboardResult.taskAvgDayMonth[res].get(i).periodStartTimestamp), getContext());
                    }
                }
            }
            mostProductiveChart.setResolution(res);
            mostProductiveChart.setData(xAxis, yAxis);
            mostProductiveSubtitleView.setText(subtitle);
        } else {
            emptyProductivityChart.setVisibility(View.VISIBLE);
        }
        // Set even in the empty state. stats_productive_selector is indexed by res in the same way
        // as taskAvgDayMonth.
        mostProductiveTitleView.setText(getString(R.string.most_productive_by) + " " + getResources().getStringArray(R.array.stats_productive_selector)[res]);
    }

    /**
     * Set the tags card.
     *
     * @param statsDashboardResult the data to use for the card
     */
    public void setTagsCard(StatsDashboardResult statsDashboardResult) {
        // The card counts as empty when the list is empty or holds only the entry without a name
        // (the untagged time). Entries without a name are skipped in both loops below.
        if (statsDashboardResult != null && statsDashboardResult.allTags != null && statsDashboardResult.allTags.size() != 0 &&
                !(statsDashboardResult.allTags.size() == 1 && statsDashboardResult.allTags.get(0).tagName == null)) {
            emptyTags.setVisibility(View.GONE);
            //Find the longest tag duration, used to scale the bars
            long maxDuration = 0;
            // Only named entries count, so the untagged time never sets the 100% width.
            for (int i = 0; i < statsDashboardResult.allTags.size(); i++) {
                if (statsDashboardResult.allTags.get(i).tagName != null) {
                    if (statsDashboardResult.allTags.get(i).totalDuration.intValue() > maxDuration) {
                        maxDuration = statsDashboardResult.allTags.get(i).totalDuration.intValue();
                    }
                }
            }

            //Add tag cards
            tagsContainer.removeAllViews();
            // The loop index also counts skipped unnamed entries, so a skipped entry still moves
            // the colour rotation on by one.
            for (int i = 0; i < statsDashboardResult.allTags.size(); i++) {
                if (statsDashboardResult.allTags.get(i).tagName != null) {
                    //showTag name
                    Log.d("allTags", "name:" + statsDashboardResult.allTags.get(i).getTagName(getContext()) + " total duration:" + statsDashboardResult.allTags.get(i).totalDuration);

                    //Find view and populate it
                    View tagView = getLayoutInflater().inflate(R.layout.item_tag_card, null, false);
                    TextView nameTxt = tagView.findViewById(R.id.name_txt);
                    nameTxt.setText(statsDashboardResult.allTags.get(i).getTagName(getContext()));

                    TextView timeTxt = tagView.findViewById(R.id.time_txt);
                    timeTxt.setText(Formatter.formatDuration(statsDashboardResult.allTags.get(i).totalDuration.intValue(), getContext()));

                    HorizontalBarChart horizontalBarChart = tagView.findViewById(R.id.horizontal_bar_chart);
                    // Each bar is scaled against the longest named tag: 1800 out of a maximum of
                    // 3600 gives 50.
                    horizontalBarChart.setPercent(100f * statsDashboardResult.allTags.get(i).totalDuration.intValue() / maxDuration);
                    horizontalBarChart.setColor(getColor(i));

                    tagsContainer.addView(tagView);
                }
            }
        } else {
            emptyTags.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the earnings card
     *
     * @param statsDashboardResult the data to use
     */
    public void setEarningsCard(StatsDashboardResult statsDashboardResult) {

        // Uses the same per-period list as the tracked-time chart, with each period's totalEarned
        // as the bar value instead of its duration.
        if (statsDashboardResult != null && statsDashboardResult.tasksGroupedByPeriod != null && statsDashboardResult.tasksGroupedByPeriod.size() != 0) {
            emptyBillingChart.setVisibility(View.GONE);
            //Add data to bar
            ArrayList<Long> xAxis = new ArrayList<>();
            ArrayList<Float> yAxis = new ArrayList<>();
            for (int i = 0; i < statsDashboardResult.tasksGroupedByPeriod.size(); i++) {
                Log.d("overview", "addBarEntry sql date:" + statsDashboardResult.tasksGroupedByPeriod.get(i).date);
                xAxis.add(statsDashboardResult.tasksGroupedByPeriod.get(i).periodStartTimestamp);
                yAxis.add(statsDashboardResult.tasksGroupedByPeriod.get(i).totalEarned);
            }
            // Takes the spinner index for the period window before the data, in the same order as
            // the tracked-time chart.
            earningsBarChart.setPeriodWindow(dateSpinner.getSelectedItemPosition());
            earningsBarChart.setData(xAxis, yAxis);

            // The three summary texts are written only when totalEarned is present. Otherwise they
            // keep their previous values. Unbilled time is the total duration minus billed time,
            // so 7200 minus 5400 gives 1800.
            if (statsDashboardResult.earnings.totalEarned != null) {
                earningsView.setText(Formatter.formatPrice(statsDashboardResult.earnings.totalEarned, getContext()));
                billedHrsView.setText(Formatter.formatDuration(statsDashboardResult.earnings.totalBilledSec, getContext()));
                unbilledhrsView.setText(Formatter.formatDuration((statsDashboardResult.earnings.totalDuration - statsDashboardResult.earnings.totalBilledSec), getContext()));
            }
        } else {
            emptyBillingChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rotate between the chart colors
     *
     * @param index color index to try get
     * @return the color to use
     */
    private int getColor(int index) {
        // The modulo wraps the index round the colour array: with 5 colours, index 7 uses colour
        // 2.
        return chartColors[index % chartColors.length];
    }

}
