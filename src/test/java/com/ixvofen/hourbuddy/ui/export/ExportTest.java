/*
 * Runs the export screen end to end. seed stores one client, one project and three tasks that
 * share one start minute. The tests open ExportActivity from the More or Stats tab, scope it to
 * all tasks, one project or one client, and pick CSV or PDF. CSV is read back through the
 * FileProvider share intent and compared exactly. PDF is read from report.pdf with PDFBox and
 * searched for whole lines. Pickers run for real and pickFirst hands their results back, and the
 * premium flag decides whether PDF opens the purchase screen or ExportPDFActivity.
 */
package com.ixvofen.hourbuddy.ui.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.ixvofen.hourbuddy.ui.PremiumActivity;
import com.ixvofen.hourbuddy.ui.clients.ClientSelectActivity;
import com.ixvofen.hourbuddy.ui.projects.ProjectSelectActivity;
import com.zipoapps.premiumhelper.Premium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Every field is quoted and fields are separated by commas, as in RFC 4180.
     */
    static final String HEADER = "\"Task\",\"Project\",\"Client\",\"Date\",\"Duration\",\"Earned\"";
    /**
     * The title Design, "v2" is quoted with its inner quotes doubled. 3723 s is 1h 2m 3s and earns
     * 3723 / 3600 × 10 = 10.3416, shown as €10.34.
     */
    static final String DESIGN = "\"Design, \"\"v2\"\"\",\"Site\",\"Acme\",\"2024-03-05 09:30\",\"1h 2m 3s\",\"€10.34\"";
    /**
     * Call has no project, so its Project field is an empty quoted string; 1800 s at 15 per hour
     * gives €7.50.
     */
    static final String CALL = "\"Call\",\"\",\"Acme\",\"2024-03-05 09:30\",\"0h 30m 0s\",\"€7.50\"";
    /**
     * Lunch has neither project nor client and a zero rate, so it earns €0.00 for its 60 s.
     */
    static final String LUNCH = "\"Lunch\",\"\",\"\",\"2024-03-05 09:30\",\"0h 1m 0s\",\"€0.00\"";

    @Before
    public void seed() throws ReflectiveOperationException {
        // FileProvider keeps the roots of the first test's folders in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Premium.setIntroComplete();
        // Fixes the date pattern, the duration style and the currency, so the expected strings
        // don't depend on the host's defaults; duration style "1" gives the short 1h 2m 3s form.
        // commit writes synchronously, so the values are stored before any screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_time_format", "yyyy-MM-dd").putString("pref_duration_format", "1")
                .putString("_currency_format", "EUR").commit();
        MyRoomDatabase db = MyRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // All inserts run in one query call. Design gets the ids from the first two inserts, Call
        // gets only the client, and Lunch gets 0 for both, which its CSV row shows as two empty
        // fields.
        AppTestRule.query(() -> {
            Client client = new Client();
            client.name = "Acme";
            long clientId = db.clientDao().insert(client);
            Project project = new Project();
            project.name = "Site";
            long projectId = db.projectDao().insert(project);
            db.taskDao().insert(task("Design, \"v2\"", 3723, 10, projectId, clientId));
            db.taskDao().insert(task("Call", 1800, 15, 0, clientId));
            return db.taskDao().insert(task("Lunch", 60, 0, 0, 0));
        });
    }

    static Task task(String title, int sec, float rate, long projectId, long clientId) {
        Task task = new Task();
        task.title = title;
        Calendar start = Calendar.getInstance();
        // Every task gets this same minute, which the date pattern set in seed turns into the date
        // column of the expected rows; milliseconds are not reset.
        start.set(2024, Calendar.MARCH, 5, 9, 30, 0);
        task.startTimestamp = start.getTimeInMillis();
        task.durationSec = sec;
        task.billingPerHour = rate;
        task.projectId = projectId;
        task.clientId = clientId;
        return task;
    }

    /** Opens the export screen from the More or the Stats tab of the main screen. */
    static ExportActivity openExport(int tab, int button) {
        // The launch intent is checked and then used to build ExportActivity, so any extras the
        // tab put on it reach the export screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        AppTestRule.drain();
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExportActivity.class, intent).setup().get();
    }

    /** Picks the first row of the picker the export screen opened and hands its result back. */
    static void pickFirst(Activity export, Class<? extends Activity> pickerClass) {
        // The export screen must have used startActivityForResult. Its request intent is reused to
        // build the picker and, later, to address the result.
        IntentForResult request = shadowOf(export).getNextStartedActivityForResult();
        assertEquals(pickerClass.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(pickerClass, request.intent).setup().get();
        AppTestRule.drain();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Measuring and laying out the list at 1000x1000 makes RecyclerView create its row views;
        // without that, getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        AppTestRule.drain();
        // The picker's own result code and data go back to the export screen through the request
        // intent, as if the picker had returned normally.
        shadowOf(export).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestRule.drain();
    }

    /** The file that the share chooser offers, after checking that the FileProvider serves its URI. */
    static File shared(Activity from, String mime, File expected) throws Exception {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(mime, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must be the one FileProvider builds for this file under the app's authority.
        assertEquals(FileProvider.getUriForFile(from, "com.ixvofen.hourbuddy.provider", expected), uri);
        // Querying the provider proves it can serve the URI: the display name and size it reports
        // must match the file on disk.
        try (Cursor c = from.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(expected.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        return expected;
    }

    static String csv(Activity export) throws Exception {
        // The CSV must be tasks.csv in the cache directory.
        File file = shared(export, "text/csv", new File(export.getCacheDir(), "tasks.csv"));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void csvOfAllTasksFromMoreIsSharedThroughTheFileProvider() throws Exception {
        ExportActivity export = openExport(R.id.nav_more, R.id.export_layout);
        export.findViewById(R.id.all_btn).performClick();
        export.findViewById(R.id.csv_btn).performClick();
        AppTestRule.drain();
        // The expected rows run in reverse of insertion order, Lunch first, and every line ends
        // with CRLF, the last one included.
        assertEquals(String.join("\r\n", HEADER, LUNCH, CALL, DESIGN) + "\r\n", csv(export));
    }

    @Test
    public void csvOfOneProjectAndOfOneClientFromStats() throws Exception {
        ExportActivity export = openExport(R.id.nav_stats, R.id.export_btn);
        export.findViewById(R.id.projects_btn).performClick();
        export.findViewById(R.id.csv_btn).performClick();
        pickFirst(export, ProjectSelectActivity.class);
        // Only Design belongs to Site, so only its row follows the header.
        assertEquals(HEADER + "\r\n" + DESIGN + "\r\n", csv(export));

        // The screen is recreated while the picker is open, and the CSV choice stays.
        ActivityController<ExportActivity> again = Robolectric.buildActivity(ExportActivity.class, export.getIntent()).setup();
        again.get().findViewById(R.id.clients_btn).performClick();
        again.get().findViewById(R.id.csv_btn).performClick();
        // recreate replaces the activity while the client picker is pending, so again.get() now
        // returns the new instance, which must still produce CSV once the result arrives.
        again.recreate();
        pickFirst(again.get(), ClientSelectActivity.class);
        // Acme is the client of Call and Design, so Lunch is left out.
        assertEquals(String.join("\r\n", HEADER, CALL, DESIGN) + "\r\n", csv(again.get()));
    }

    static ExportPDFActivity openPdf(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ExportPDFActivity.class.getName(), intent.getComponent().getClassName());
        ExportPDFActivity pdf = Robolectric.buildActivity(ExportPDFActivity.class, intent).setup().get();
        AppTestRule.drain();
        return pdf;
    }

    static String text(ExportPDFActivity pdf) throws Exception {
        // The report is read from temp/report.pdf under the external files directory, the same
        // file the share step checks.
        try (PDDocument doc = PDDocument.load(new File(pdf.getExternalFilesDir(null), "temp/report.pdf"))) {
            return new PDFTextStripper().getText(doc);
        }
    }

    static void assertLines(String text, String... lines) {
        // Each expected line must be followed by the line separator that PDFTextStripper writes by
        // default, so it must end a text line, though it may start mid-line.
        for (String line : lines) assertTrue(line + " in " + text, text.contains(line + System.lineSeparator()));
    }

    @Test
    public void pdfOpensThePurchaseScreenForAFreeUserAndExportsOnceTheUserIsPremium() {
        ExportActivity export = openExport(R.id.nav_more, R.id.export_layout);
        // A free user sees the premium marker on the PDF option.
        assertEquals(View.VISIBLE, export.findViewById(R.id.premium_pdf).getVisibility());
        export.findViewById(R.id.all_btn).performClick();
        export.findViewById(R.id.pdf_btn).performClick();
        Intent intent = shadowOf(export).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());
        // The purchase screen is told the feature export_pdf.
        assertEquals("export_pdf", intent.getStringExtra("feature"));

        Premium.setHasActivePurchase(true);
        // A fresh screen is built after the purchase flag is set. Its marker must be hidden and
        // its PDF button must open ExportPDFActivity.
        export = Robolectric.buildActivity(ExportActivity.class).setup().get();
        assertEquals(View.GONE, export.findViewById(R.id.premium_pdf).getVisibility());
        export.findViewById(R.id.pdf_btn).performClick();
        openPdf(export);
    }

    @Test
    public void premiumPdfOfAllTasksHoldsTheirRowsAndTotalsAndIsShared() throws Exception {
        Premium.setHasActivePurchase(true);
        // Duration style "0" switches this test to the long form, such as 1 hr 2 min 3 sec.
        PrefDao.savePref(RuntimeEnvironment.getApplication(), "0", "pref_duration_format");
        // Homepage mockups is added on top of the seed at rate 0, with 5420 s, which is 1 hr 30
        // min 20 sec. The total becomes 5420 + 3723 + 1800 + 60 = 11003 s, which is 3 hr 3 min 23
        // sec, and €10.34 + €7.50 = €17.84.
        AppTestRule.query(() -> MyRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).taskDao()
                .insert(task("Homepage mockups", 5420, 0, 0, 0)));
        ExportActivity export = openExport(R.id.nav_more, R.id.export_layout);
        export.findViewById(R.id.all_btn).performClick();
        export.findViewById(R.id.pdf_btn).performClick();
        ExportPDFActivity pdf = openPdf(export);
        // A cell wider than its column goes on over a second line in that column.
        assertLines(text(pdf), "Task Project Client Date Duration Earned",
                "Homepage 2024-03-05 09:30 1 hr 30 min 20 €0.00", "mockups sec",
                "Lunch 2024-03-05 09:30 0 hr 1 min 0 sec €0.00",
                "Call Acme 2024-03-05 09:30 0 hr 30 min 0 sec €7.50",
                "Design, \"v2\" Site Acme 2024-03-05 09:30 1 hr 2 min 3 sec €10.34",
                "Total 3 hr 3 min 23 sec €17.84");

        ViewGroup root = (ViewGroup) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) root.getChildAt(1)).performClick();
        shared(pdf, "application/pdf", new File(pdf.getExternalFilesDir(null), "temp/report.pdf"));
    }

    @Test
    public void premiumPdfOfOneProjectAndOfOneClient() throws Exception {
        Premium.setHasActivePurchase(true);
        ExportActivity export = openExport(R.id.nav_stats, R.id.export_btn);
        export.findViewById(R.id.projects_btn).performClick();
        export.findViewById(R.id.pdf_btn).performClick();
        pickFirst(export, ProjectSelectActivity.class);
        String text = text(openPdf(export));
        // Site holds only Design, so the totals are its 3723 s and €10.34, in the short duration
        // style from seed.
        assertLines(text, "Project: Site", "Total 1h 2m 3s €10.34");
        assertTrue(text.contains("Design") && !text.contains("Call"));

        // The same export screen is reused for the client export after the project export.
        export.findViewById(R.id.clients_btn).performClick();
        export.findViewById(R.id.pdf_btn).performClick();
        pickFirst(export, ClientSelectActivity.class);
        text = text(openPdf(export));
        // Acme covers Call and Design: 1800 + 3723 = 5523 s, which is 1h 32m 3s, and €7.50 +
        // €10.34 = €17.84.
        assertLines(text, "Client: Acme", "Total 1h 32m 3s €17.84");
        // Lunch has no client, so it must not appear.
        assertTrue(text.contains("Call") && !text.contains("Lunch"));
    }
}
