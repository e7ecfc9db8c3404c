/*
 * Builds a timesheet PDF of tasks and lets the user share it. The static helpers start this
 * activity with an optional project or client id extra. onCreate loads all tasks, or those of that
 * project or client, through ExportViewModel, and on success stores them and calls createPDF. The
 * base PDF creator activity then asks getHeaderView for each page header and getBodyViews for the
 * content. The content is an optional project or client title, a table with one row per task plus
 * a totals row, and a footer line. onNextClicked shares the saved file through a FileProvider URI.
 */
package com.ixvofen.hourbuddy.ui.export;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;
import com.tejpratapsingh.pdfcreator.views.PDFBody;
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView;
import com.tejpratapsingh.pdfcreator.views.PDFTableView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFImageView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFLineSeparatorView;
import com.tejpratapsingh.pdfcreator.views.basic.PDFTextView;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

/*
Activity to export tasks as PDF
 */
public class ExportPDFActivity extends PDFCreatorActivity {
    /**
     * Set to this in onCreate and used for date, duration and currency formatting.
     */
    Context context;
    /**
     * At most one of these is set, taken from the first loaded task, depending on which extra
     * started the activity. getBodyViews prints a title for whichever is non-null, checking
     * project first.
     */
    String project, client;

    ExportViewModel viewModel;

    /**
     * Filled in the view model callback just before createPDF. getBodyViews iterates over it, so
     * the body must not be built before the data arrives.
     */
    List<TaskResult> tasksToRender;

    /**
     * With no extra, onCreate loads every task.
     */
    public static void exportAllTasks(Context context) {
        Intent myIntent = new Intent(context, ExportPDFActivity.class);
        context.startActivity(myIntent);
    }

    public static void exportProject(Context context, long id) {
        Intent myIntent = new Intent(context, ExportPDFActivity.class);
        // This extra key must match the one onCreate checks.
        myIntent.putExtra("key_project_id", id);
        context.startActivity(myIntent);
    }

    public static void exportClient(Context context, long id) {
        Intent myIntent = new Intent(context, ExportPDFActivity.class);
        myIntent.putExtra("key_client_id", id);
        context.startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        viewModel = new ViewModelProvider(this).get(ExportViewModel.class);

        // Project is checked before client, so an intent carrying both extras is treated as a
        // project export.
        if (getIntent().hasExtra("key_project_id")) {
            long projectId = getIntent().getLongExtra("key_project_id", 0);
            viewModel.getAllTasksByProject(projectId, new OnEventListener<List<TaskResult>>() {
                @Override
                public void onSuccess(List<TaskResult> data) {
                    //In project mode, we put the project name in the title of the doc
                    if (data.size() > 0)
                        project = data.get(0).getProjectName();
                    // An empty list still produces a PDF: it has the header row and a zero totals
                    // row, and no title because project stays null.
                    tasksToRender = data; //load tasks
                    // Called from the load callback, so PDF generation starts only once the tasks
                    // are in place.
                    createPDF();
                }

                @Override
                public void onFailure(String message) {
                }
            });

        } else if (getIntent().hasExtra("key_client_id")) {
            long clientId = getIntent().getLongExtra("key_client_id", 0);
            //In client mode, we put the client name in the title of the doc
            viewModel.getAllTasksByClient(clientId, new OnEventListener<List<TaskResult>>() {
                @Override
                public void onSuccess(List<TaskResult> data) {
                    if (data.size() > 0)
                        client = data.get(0).clientName;
                    tasksToRender = data; //load tasks
                    createPDF();
                }

                @Override
                public void onFailure(String message) {
                }
            });
        } else {
            viewModel.getAllTasks(new OnEventListener<List<TaskResult>>() {
                @Override
                public void onSuccess(List<TaskResult> data) {
                    tasksToRender = data; //load tasks
                    createPDF();
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }


    }

    public void createPDF() {

        // The string passed here is the name given to the base class for the saved file; the
        // listener only shows a toast with the outcome.
        createPDF("report", new PDFUtil.PDFUtilListener() {
            @Override
            public void pdfGenerationSuccess(File savedPDFFile) {
                Toast.makeText(ExportPDFActivity.this, "PDF Created", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void pdfGenerationFailure(Exception exception) {
                Toast.makeText(ExportPDFActivity.this, "PDF NOT Created", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected PDFHeaderView getHeaderView(int pageIndex) {
        // Built once for every page, and pageIndex is zero-based.
        PDFHeaderView headerView = new PDFHeaderView(getApplicationContext());

        PDFTextView pdfTextView = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.SMALL);
        // The page number is shown one-based, so pageIndex 0 prints Page: 1.
        pdfTextView.setText(String.format(Locale.getDefault(), "Page: %d", (pageIndex + 1)));
        pdfTextView.setLayout(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
        pdfTextView.getView().setGravity(Gravity.CENTER_HORIZONTAL);

        headerView.addView(pdfTextView);

        PDFHorizontalView heading = new PDFHorizontalView(getApplicationContext());

        PDFTextView timesheetTextView = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.HEADER);
        SpannableString timesheet = new SpannableString(getString(R.string.timesheet));
        // The span covers the whole string, from 0 to its length, so the entire heading is dark
        // gray.
        timesheet.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, timesheet.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timesheetTextView.setText(timesheet);
        // Width 0 with weight 1 lets the heading take all the space left over by the logo, which
        // pushes the icon to the right edge.
        timesheetTextView.setLayout(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        timesheetTextView.getView().setGravity(Gravity.CENTER_VERTICAL);
        timesheetTextView.getView().setTypeface(timesheetTextView.getView().getTypeface(), Typeface.BOLD);
        heading.addView(timesheetTextView);

        PDFImageView pdfImageView = new PDFImageView(getApplicationContext());
        // The logo is a fixed 52 by 52 with weight 0, so it keeps its size; the right margin of 10
        // keeps it off the edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(52, 52, 0f);
        pdfImageView.setImageScale(ImageView.ScaleType.CENTER_INSIDE);
        pdfImageView.setImageResource(R.drawable.ic_stat_hourbuddy);
        params.setMargins(0, 0, 10, 0);
        pdfImageView.setLayout(params);
        heading.addView(pdfImageView);

        headerView.addView(heading);

        PDFLineSeparatorView lineSeparatorView = new PDFLineSeparatorView(getApplicationContext());
        lineSeparatorView.setBackgroundColor(Color.WHITE);

        headerView.addView(lineSeparatorView);

        return headerView;
    }

    @Override
    protected PDFBody getBodyViews() {
        PDFBody pdfBody = new PDFBody();

        // The same 52 by 52 params are reused for two empty horizontal views, which add fixed
        // vertical space above and below the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(52, 52, 0f);

        PDFHorizontalView pdfHorizontalView = new PDFHorizontalView(getApplicationContext());
        pdfHorizontalView.setLayout(params);
        pdfBody.addView(pdfHorizontalView);

        //Title
        if (project != null) {
            // A title appears only for project or client exports. With neither set, as for all
            // tasks or no data, the table starts directly.
            PDFTextView project_lbl = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.H3);
            project_lbl.setText(getString(R.string.project) + ": " + project);
            pdfBody.addView(project_lbl);
        } else if (client != null) {
            PDFTextView client_lbl = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.H3);
            client_lbl.setText(getString(R.string.client) + ": " + client);
            pdfBody.addView(client_lbl);
        }

        //Table
        PDFTableView.PDFTableRowView header = new PDFTableView.PDFTableRowView(getApplicationContext());
        // Header cells are added in the same order as each task row's cells: title, project,
        // client, date, duration, earned.
        PDFTextView titleHeader = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        titleHeader.setText(getString(R.string.task_title));
        header.addToRow(titleHeader);
        PDFTextView projectHeader = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        projectHeader.setText(getString(R.string.project));
        header.addToRow(projectHeader);
        PDFTextView clientHeader = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        clientHeader.setText(getString(R.string.client));
        header.addToRow(clientHeader);
        PDFTextView dateHeader = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        dateHeader.setText(getString(R.string.date));
        header.addToRow(dateHeader);
        PDFTextView durationTxt = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        durationTxt.setText(getString(R.string.duration));
        header.addToRow(durationTxt);
        PDFTextView earned = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        earned.setText(getString(R.string.earned));
        header.addToRow(earned);

        //footer
        int totalDuration = 0;
        // Totals build up in the loop: duration is summed in seconds as an int, and earnings as a
        // float.
        float totalEarned = 0;
        // The footer row given to the table stays empty; the totals are added as an ordinary last
        // row instead.
        PDFTableView.PDFTableRowView footer = new PDFTableView.PDFTableRowView(getApplicationContext());
        PDFTableView pdfTableView = new PDFTableView(getApplicationContext(), header, footer);

        // One row for each task, with six cells in header order.
        for (TaskResult taskResult : tasksToRender) {
            PDFTableView.PDFTableRowView item = new PDFTableView.PDFTableRowView(getApplicationContext());
            PDFTextView title = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
            title.setText(taskResult.task.title);
            item.addToRow(title);
            PDFTextView project = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
            project.setText(taskResult.getProjectName());
            item.addToRow(project);
            PDFTextView client = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
            client.setText(taskResult.getClientName());
            item.addToRow(client);
            PDFTextView date = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
            // The date column shows the task's start date and time.
            date.setText(Formatter.formatDateTime(taskResult.task.getStartDate(), context));
            item.addToRow(date);
            PDFTextView duration = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
            duration.setText(Formatter.formatDuration(taskResult.task.durationSec, context));
            item.addToRow(duration);
            PDFTextView totalEarnedView = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
            // The currency code is read from preferences for each row, and the totals row uses the
            // same code.
            totalEarnedView.setText(Formatter.formatPriceCurrency(taskResult.task.getTotalEarned(), PrefDao.getCurrencyCode(context)));
            item.addToRow(totalEarnedView);
            pdfTableView.addRow(item);
            // Example: tasks of 3600 and 1800 seconds earning 50 and 25 give totals of 5400
            // seconds and 75.
            totalDuration += taskResult.task.durationSec;
            totalEarned += taskResult.task.getTotalEarned();
        }

        // Totals row: a label in the first cell and three empty cells to keep the columns aligned,
        // then the summed duration and earnings.
        PDFTableView.PDFTableRowView item = new PDFTableView.PDFTableRowView(getApplicationContext());
        PDFTextView title = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        title.setText(getString(R.string.total));
        item.addToRow(title);
        PDFTextView project = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        project.setText("");
        item.addToRow(project);
        PDFTextView client = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        client.setText("");
        item.addToRow(client);
        PDFTextView date = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        date.setText("");
        item.addToRow(date);
        PDFTextView duration = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        duration.setText(Formatter.formatDuration(totalDuration, context));
        item.addToRow(duration);
        PDFTextView totalEarnedView = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.P);
        totalEarnedView.setText(Formatter.formatPriceCurrency(totalEarned, PrefDao.getCurrencyCode(context)));
        item.addToRow(totalEarnedView);
        pdfTableView.addRow(item);


        pdfBody.addView(pdfTableView);

        PDFLineSeparatorView lineSeparatorView = new PDFLineSeparatorView(getApplicationContext());
        // A black line separates the table from the footer text.
        lineSeparatorView.setBackgroundColor(Color.BLACK);
        pdfBody.addView(lineSeparatorView);

        pdfHorizontalView = new PDFHorizontalView(getApplicationContext());
        pdfHorizontalView.setLayout(params);
        pdfBody.addView(pdfHorizontalView);

        PDFTextView footerView = new PDFTextView(getApplicationContext(), PDFTextView.PDF_TEXT_SIZE.H3);
        String url = "<a href='https://www.tracker-app.example'>https://www.tracker-app.example</a>";
        // Html.fromHtml turns the anchor tag into a link span, so the footer shows the address as
        // a link.
        Spanned linkText = Html.fromHtml("Tracked with " + url);
        footerView.getView().setText(linkText);
        pdfBody.addView(footerView);


        return pdfBody;
    }

    @Override
    protected void onNextClicked(File savedPDFFile) {
        // Shares the saved PDF through the system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);

        // The authority is the package name plus .provider, and it has to match the authority of
        // the FileProvider the app registers, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", savedPDFFile);

        // The MIME type is guessed from the file name's extension.
        String type = URLConnection.guessContentTypeFromName(savedPDFFile.getName());
        intent.setDataAndType(uri, type);
        // Grants the receiving app read access to the content URI without any file permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share File"));
    }
}
