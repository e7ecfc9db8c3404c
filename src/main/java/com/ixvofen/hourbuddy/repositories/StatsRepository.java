/*
 * Gathers the numbers behind the statistics dashboard and turns a date option into the timestamp
 * window it covers. getRange is a static helper that needs no database. getStatsDashboard runs a
 * fixed series of reads on the task, project, client and tag DAOs inside one DaoAsync and hands
 * the filled StatsDashboardResult to the callback. Without a selected period, both use the same
 * numbering: 0 one week, 1 thirty days, 2 365 days, anything else all time.
 */
package com.ixvofen.hourbuddy.repositories;

import android.app.Application;
import android.text.format.DateUtils;

import com.ixvofen.hourbuddy.DaoAsync;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.dao.ClientDao;
import com.ixvofen.hourbuddy.dao.ProjectDao;
import com.ixvofen.hourbuddy.dao.TagDao;
import com.ixvofen.hourbuddy.dao.TaskDao;
import com.ixvofen.hourbuddy.entities.StatsDashboardResult;

import java.util.Calendar;
import java.util.Date;

public class StatsRepository {

    private TaskDao taskDao;
    private ProjectDao projectDao;
    private ClientDao clientDao;
    private TagDao tagDao;

    public StatsRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        this.taskDao = db.taskDao();
        this.projectDao = db.projectDao();
        this.clientDao = db.clientDao();
        this.tagDao = db.tagDao();
    }

    /*
     *  STATS
     */

    /**
     * The {from, to} timestamps of a stats date option, the same windows as getStatsDashboard.
     * A selected bar's period narrows it to the day, week, month or year holding that date, the
     * bar chart's resolution for options 0 to 3.
     */
    public static long[] getRange(int dateOption, Date selectedPeriod) {
        if (selectedPeriod == null) {
            // 2592000000 ms is 30 days and 31536000000 ms is 365 days, the dashboard's month and
            // year windows.
            long[] windows = {DateUtils.WEEK_IN_MILLIS, 2592000000L, 31536000000L};
            // Options outside 0 to 2, negatives included, start at 0, so together with the
            // Long.MAX_VALUE end the range spans all time, as in the dashboard's else branch.
            long from = dateOption >= 0 && dateOption < 3 ? System.currentTimeMillis() - windows[dateOption] : 0;
            return new long[]{from, Long.MAX_VALUE};
        }
        Calendar start = Calendar.getInstance();
        start.setTime(selectedPeriod);
        // Truncating to local midnight puts every period on a boundary. For example, 10:30 on the
        // 15th with option 2 gives the 1st at 00:00 through the 1st of the next month at 00:00.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Day is the default, so option 0 and any value other than 1 to 3 give a one-day range.
        int period = Calendar.DAY_OF_YEAR;
        if (dateOption == 1) {
            // Steps back to the first day of week of the default locale, so where a week begins
            // depends on that locale.
            start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
            period = Calendar.WEEK_OF_YEAR;
        } else if (dateOption == 2) {
            start.set(Calendar.DAY_OF_MONTH, 1);
            period = Calendar.MONTH;
        } else if (dateOption == 3) {
            start.set(Calendar.DAY_OF_YEAR, 1);
            period = Calendar.YEAR;
        }
        Calendar end = (Calendar) start.clone();
        // Adding one unit to a clone leaves start intact and lets Calendar roll over month and
        // year ends; the end is the next period's start.
        end.add(period, 1);
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    public void getStatsDashboard(int resolutionWindow, OnEventListener<StatsDashboardResult> callback) {
        new DaoAsync<StatsDashboardResult>(callback) {
            @Override
            protected StatsDashboardResult doAsync() {
                long time;
                //Week
                if (resolutionWindow == 0) {
                    time = System.currentTimeMillis() - (DateUtils.WEEK_IN_MILLIS);
                    //Month
                } else if (resolutionWindow == 1) {
                    time = System.currentTimeMillis() - (2592000000L);
                    //Year
                } else if (resolutionWindow == 2) {
                    time = System.currentTimeMillis() - (31536000000L);
                    //All
                } else {
                    time = 0;
                }

                StatsDashboardResult result = new StatsDashboardResult();
                // These three counts cover all time; only tasksGroupedByPeriod and earnings depend
                // on resolutionWindow.
                result.totalTasks = taskDao.count();
                result.totalProjects = projectDao.count();
                result.totalClients = clientDao.count();
                //Is week, so group by day
                if (resolutionWindow == 0) {
                    result.tasksGroupedByPeriod = taskDao.getTaskOverviewByDay(System.currentTimeMillis() - (DateUtils.WEEK_IN_MILLIS));
                    //Is month, so group by day
                } else if (resolutionWindow == 1) {
                    result.tasksGroupedByPeriod = taskDao.getTaskOverviewByDay(System.currentTimeMillis() - (2592000000L));
                    //Is year, so group by month
                } else if (resolutionWindow == 2) {
                    result.tasksGroupedByPeriod = taskDao.getTaskOverviewByMonth(System.currentTimeMillis() - (31536000000L));
                    //Is All time, so group by year
                } else {
                    result.tasksGroupedByPeriod = taskDao.getTaskOverviewByYear(0);
                }
                // taskAvgDayMonth must already have at least two slots, since indices 0 and 1 are
                // written directly.
                result.taskAvgDayMonth[0] = taskDao.getTaskAverage("%w");
                result.taskAvgDayMonth[1] = taskDao.getTaskAverage("%m");

                result.allTags=tagDao.getAllTagsDetailed();

                // Uses the cutoff taken at the top, while the grouped overview above read the
                // clock again, so the two cutoffs can differ by a few milliseconds.
                result.earnings=taskDao.getEarnings(time);

                return result;
            }
        }.start();
    }
}
