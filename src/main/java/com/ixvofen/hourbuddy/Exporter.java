/*
 * Turns a set of tasks into a CSV file and offers it to other apps. Each public method asks
 * ExportViewModel for one set, all tasks or one project's or one client's, and gives it the
 * listener from shareWhenLoaded. When the list arrives that listener writes the header and one row
 * per task, then sends the file through a chooser as an ACTION_SEND content URI. The file is
 * always tasks.csv in the cache folder, so each export overwrites the last.
 */
package com.ixvofen.hourbuddy;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.ui.export.ExportViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Writes tasks as a CSV file in the cache folder and shares it through the app's FileProvider.
 * The columns are those of the PDF report, in the formats chosen in settings.
 */
public class Exporter {

    public static void Export(AppCompatActivity activity, ExportViewModel viewModel) {
        viewModel.getAllTasks(shareWhenLoaded(activity));
    }

    public static void ExportByProject(long projectId, AppCompatActivity activity, ExportViewModel viewModel) {
        viewModel.getAllTasksByProject(projectId, shareWhenLoaded(activity));
    }

    public static void ExportByClient(long clientId, AppCompatActivity activity, ExportViewModel viewModel) {
        viewModel.getAllTasksByClient(clientId, shareWhenLoaded(activity));
    }

    private static OnEventListener<List<TaskResult>> shareWhenLoaded(final AppCompatActivity activity) {
        return new OnEventListener<List<TaskResult>>() {
            @Override
            public void onSuccess(List<TaskResult> tasks) {
                File file = new File(activity.getCacheDir(), "tasks.csv");
                // Read once before the loop, so every row uses the same currency.
                String currencyCode = PrefDao.getCurrencyCode(activity);
                // try-with-resources closes the writer even when a write fails; UTF-8 is named so
                // the bytes do not depend on the platform default.
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
                    writer.write(row(activity.getString(R.string.task_title), activity.getString(R.string.project),
                            activity.getString(R.string.client), activity.getString(R.string.date),
                            activity.getString(R.string.duration), activity.getString(R.string.earned)));
                    for (TaskResult taskResult : tasks) {
                        writer.write(row(taskResult.task.title, taskResult.getProjectName(), taskResult.getClientName(),
                                Formatter.formatDateTime(taskResult.task.getStartDate(), activity),
                                Formatter.formatDuration(taskResult.task.durationSec, activity),
                                Formatter.formatPriceCurrency(taskResult.task.getTotalEarned(), currencyCode)));
                    }
                } catch (IOException e) {
                    // A failed write shows a toast and returns, so a partial file is never shared.
                    Toast.makeText(activity, "CSV NOT Created", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The authority, package name plus .provider, must match the app's FileProvider
                // declaration for the file to get a content URI.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/csv");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Grants the chosen app read access to this one URI, which otherwise points into
                // the app's private cache.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Share File"));
            }

            @Override
            public void onFailure(String error) {
            }
        };
    }

    // Every field is quoted, with quotes inside it doubled; a null field is empty.
    private static String row(String... fields) {
        StringBuilder line = new StringBuilder();
        for (String field : fields) {
            if (line.length() > 0) {
                line.append(',');
            }
            // Example: the fields a"b and null give "a""b","" before the line end.
            line.append('"').append(field == null ? "" : field.replace("\"", "\"\"")).append('"');
        }
        // Every row, the last included, ends in CRLF.
        return line.append("\r\n").toString();
    }
}
