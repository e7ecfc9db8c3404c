/*
 * Lets the user export tasks as PDF or CSV, covering either all tasks or those of one project or
 * client chosen in a separate picker screen. A scope button stores its choice in mode and expands
 * a bottom sheet. A format button stores exportType, collapses the sheet, and then either exports
 * at once (all data) or opens the project or client picker with a request code. onActivityResult
 * reads the returned id and dispatches to the PDF screen or the CSV exporter based on exportType.
 * PDF needs premium, and users without it are sent to the premium screen instead.
 */
package com.ixvofen.hourbuddy.ui.export;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.Exporter;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.helpers.BillingHelper;
import com.ixvofen.hourbuddy.ui.clients.ClientSelectActivity;
import com.ixvofen.hourbuddy.ui.PremiumActivity;
import com.ixvofen.hourbuddy.ui.projects.ProjectSelectActivity;

public class ExportActivity extends AppCompatActivity {

    /**
     * Kept so the anonymous listeners can pass this activity as a context.
     */
    AppCompatActivity activity;

    ExportViewModel viewModel;

    //Views
    LinearLayout csvBtn, pdfBtn, premiumPdf;
    ConstraintLayout allDataBtn, projectsBtn, clientsBtn;
    LinearLayout llBottomSheet;
    ImageView closeBtn;

    //Mode
    int mode = 0; //0->all data, 1->by project, 2->by client

    /**
     * Read by onActivityResult to choose between the PDF and CSV paths once a project or client id
     * comes back.
     */
    int exportType = 0; //0->pdf, 1->csv

    BottomSheetBehavior bottomSheetBehavior;

    public static void open(Context context) {
        Intent myIntent = new Intent(context, ExportActivity.class);
        context.startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);

        activity = this;
        // The chosen type outlives a recreation while a picker is open, for onActivityResult.
        if (savedInstanceState != null) exportType = savedInstanceState.getInt("exportType");

        // The same view model instance is handed to the CSV exporter in every branch.
        viewModel = new ViewModelProvider(this).get(ExportViewModel.class);

        // analytics
        new Analytics(this);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.export_tasks));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
            }
        });

        //Bottom Sheet
        llBottomSheet = findViewById(R.id.export_options);
        //Get the BottomSheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);

        //Mode buttons
        allDataBtn = findViewById(R.id.all_btn);

        // Each scope button only records mode and opens the sheet; nothing is exported until a
        // format is chosen.
        allDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 0;
                showMenu();
            }
        });

        projectsBtn = findViewById(R.id.projects_btn);
        projectsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 1;
                showMenu();
            }
        });

        clientsBtn = findViewById(R.id.clients_btn);
        clientsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                showMenu();
            }
        });

        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the format options and leaves mode unchanged.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });


        //Export options
        pdfBtn = findViewById(R.id.pdf_btn);
        pdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium status is checked on each tap, not only when the activity is created.
                if (BillingHelper.isPremium(activity)) {
                    exportType = 0; //pdf
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                    // Example: mode 1 opens the project picker with request code 1454, and the PDF
                    // is started later in onActivityResult. Mode 0 needs no picker and opens the
                    // PDF screen directly.
                    if (mode == 0) {
                        ExportPDFActivity.exportAllTasks(activity);
                    } else if (mode == 1) {
                        ProjectSelectActivity.open(activity, false, 1454);
                    } else {
                        ClientSelectActivity.open(activity, false, 8746);
                    }

                } else {
                    // Users without premium go to the premium screen, and exportType and the sheet
                    // state are left unchanged.
                    PremiumActivity.openActivity(activity, "export_pdf");
                }

            }
        });

        csvBtn = findViewById(R.id.csv_btn);
        csvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CSV path has no premium check.
                exportType = 1; //csv
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                if (mode == 0) {
                    Exporter.Export(activity, viewModel);
                } else if (mode == 1) {
                    ProjectSelectActivity.open(activity, false, 1454);
                } else {
                    ClientSelectActivity.open(activity, false, 8746);
                }
            }
        });


        premiumPdf = findViewById(R.id.premium_pdf);
        // The premium hint on the PDF option is shown only to users without premium. It is
        // evaluated once, in onCreate.
        if (BillingHelper.isPremium(activity)) {
            premiumPdf.setVisibility(View.GONE);
        } else {
            premiumPdf.setVisibility(View.VISIBLE);
        }

    }

    public void showMenu() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These request codes match the picker calls above: 1454 returns project_id and 8746
        // returns client_id.
        if (requestCode == 1454) {
            // A picker that is cancelled or returns no id leads to no export.
            if (data != null && data.hasExtra("project_id")) {
                // The default 0 is never used, because hasExtra was checked first.
                long project_id = data.getLongExtra("project_id", 0);
                if (exportType == 0) {
                    //pdf
                    ExportPDFActivity.exportProject(activity, project_id);
                } else
                    Exporter.ExportByProject(project_id, activity, viewModel);
            }
        } else if (requestCode == 8746) {

            if (data != null && data.hasExtra("client_id")) {
                long client_id = data.getLongExtra("client_id", 0);
                if (exportType == 0) {
                    //pdf
                    ExportPDFActivity.exportClient(activity, client_id);
                } else
                    Exporter.ExportByClient(client_id, activity, viewModel);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the format chosen before a picker opened survives
        // recreation.
        outState.putInt("exportType", exportType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
