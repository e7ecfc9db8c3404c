/*
 * Shows a form that either creates a new time-tracking task or edits a stored one, depending on
 * whether the launching intent carries a task id. onCreate binds the views, reads the
 * manual-duration preference and calls refreshTask, which either loads the task with its client,
 * project and tags or builds a blank one. Choices from the project, client and tag pickers come
 * back through onActivityResult. They are held in the temp fields and the working Task until the
 * save button writes them through the view models. While the task is the one currently running, a
 * one-second Handler loop keeps the shown duration in step with the view model, and the loop stops
 * once onDestroy clears alive.
 */
package com.ixvofen.hourbuddy.ui.editTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import at.markushi.ui.CircleButton;

import com.ixvofen.hourbuddy.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.ClientViewModel;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.ProjectViewModel;
import com.ixvofen.hourbuddy.TagViewModel;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.helpers.DateTimePicker;
import com.ixvofen.hourbuddy.helpers.PhUtils;
import com.ixvofen.hourbuddy.ui.clients.ClientSelectActivity;
import com.ixvofen.hourbuddy.ui.colorPicker.ColorDialog;
import com.ixvofen.hourbuddy.ui.projects.ProjectSelectActivity;
import com.ixvofen.hourbuddy.ui.stats.task.TaskStatsActivity;
import com.ixvofen.hourbuddy.ui.tags.TagSelectActivity;
import com.zipoapps.premiumhelper.PremiumHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditTaskActivity extends AppCompatActivity {

    /**
     * Opens the editor for a stored task; the id goes under the key that onCreate checks to choose
     * edit mode over create mode.
     */
    public static void editTask(Context context, long taskId) {
        Intent in = new Intent(context, EditTaskActivity.class);
        in.putExtra("key_task_id", taskId);
        context.startActivity(in);
    }

    /**
     * Sends no task id, so taskId stays 0 and the screen builds a new Task instead of loading one.
     */
    public static void newTask(Context context) {
        Intent in = new Intent(context, EditTaskActivity.class);
        context.startActivity(in);
    }

    /**
     * Runs everySecRunnable on the main thread's queue; the loop keeps posting itself only while
     * alive is true.
     */
    Handler handler = new Handler();
    Boolean alive = true;
    AppCompatActivity activity;
    LinearLayout topLayout;
    EditText editTaskTitle;
    TextView taskTitle;
    LinearLayout taskDuration;
    TextView taskDurationHr, taskDurationMin, taskDurationSec;
    TextView taskDurationHrTitle, taskDurationMinTitle, taskDurationSecTitle;
    ChipGroup tagGroup;
    CircleButton colorPicker;
    ImageView addTagBtn;
    TextView startTime, endTime;
    LinearLayout timeLayout, startTimeLayout, endTimeLayout;
    TextView projectName, clientName;
    ImageView clientNameCancel, premiumStar, projectNameCancel;
    TextView billingPrice;
    LinearLayout editBillingLayout;
    public TaskViewModel taskViewModel;
    ProjectViewModel projectViewModel;
    ClientViewModel clientViewModel;
    TagViewModel tagViewModel;
    Task task;
    /**
     * Request codes that onActivityResult uses to tell which picker returned; each must stay
     * distinct from the others.
     */
    final int EDIT_PROJECT_NAME = 154;
    final int EDIT_CLIENT_NAME = 158;
    final int ADD_TAG = 156;
    MaterialButton stopBtn;
    /**
     * Project and client ids chosen on screen, copied into task only when save is pressed; 0 means
     * none, as set by the clear icons.
     */
    long tempProjectId = 0;
    long tempClientId = 0;
    /**
     * Tags currently shown as chips; saving replaces the task's stored tags with exactly this
     * list.
     */
    List<Tag> tempTags = new ArrayList<>();
    /**
     * Zero means create mode; a positive value makes refreshTask load the task and makes save
     * update it instead of adding.
     */
    long taskId = 0;
    DateTimePicker startDatePicker, endDatePicker;
    Analytics analytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        activity = this;
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        projectViewModel = ViewModelProviders.of(this).get(ProjectViewModel.class);
        clientViewModel = ViewModelProviders.of(this).get(ClientViewModel.class);
        tagViewModel = ViewModelProviders.of(this).get(TagViewModel.class);
        analytics=new Analytics(this);
        topLayout = findViewById(R.id.top_layout);
        editTaskTitle = findViewById(R.id.task_title);
        taskTitle = findViewById(R.id.task_list_title);
        billingPrice=findViewById(R.id.billing);
        taskDuration = findViewById(R.id.task_duration);
        taskDurationHr = findViewById(R.id.task_duration_hr);
        taskDurationMin = findViewById(R.id.task_duration_min);
        taskDurationSec = findViewById(R.id.task_duration_sec);
        taskDurationHrTitle = findViewById(R.id.task_duration_hr_title);
        taskDurationMinTitle = findViewById(R.id.task_duration_min_title);
        taskDurationSecTitle = findViewById(R.id.task_duration_sec_title);
        // A duration format of 0 uses the short unit labels; any other value uses the plural ones.
        if (PrefDao.getDurationFormat(activity) == 0) {
            taskDurationHrTitle.setText(R.string.hour);
            taskDurationMinTitle.setText(R.string.min);
            taskDurationSecTitle.setText(R.string.second);
        } else {
            taskDurationHrTitle.setText(R.string.hours);
            taskDurationMinTitle.setText(R.string.mins);
            taskDurationSecTitle.setText(R.string.seconds);
        }
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        timeLayout = findViewById(R.id.tt_time);
        startTimeLayout = findViewById(R.id.start_time_layout);
        endTimeLayout = findViewById(R.id.end_time_layout);
        premiumStar=findViewById(R.id.premiumStar);
        editBillingLayout=findViewById(R.id.editBilling);
        // Mirrors the title into the header text view as it is typed, so both show the same text.
        editTaskTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                taskTitle.setText(s.toString());
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); // Sets the Toolbar to act as the ActionBar for this Activity window.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's navigation arrow behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Read once here, so later changes to these preferences take effect only when the screen
        // is created again.
        manualDurationEnabled = PrefDao.isManualDurationEnabled(this);
        autoTimerStartEnabled = PrefDao.isAutoTimerStartEnabled(this);

        // Without the extra, taskId keeps 0, which the rest of onCreate treats as a new task.
        if (getIntent().hasExtra("key_task_id")) {
            taskId = getIntent().getLongExtra("key_task_id", taskViewModel.getCurrentTaskId());
        }
        MaterialButton saveBtn = findViewById(R.id.save);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pulls the form state into task only at save time; project, client and rate are
                // not written to task while editing.
                task.title = editTaskTitle.getText().toString();
                task.projectId = tempProjectId;
                task.clientId = tempClientId;
                // Parses the rate field, e.g. "12.5" gives 12.5f; an empty field, as left for a
                // zero rate, or text that isn't a number stores 0.
                try {
                    task.billingPerHour=Float.parseFloat(billingPrice.getText().toString());
                }catch (NumberFormatException ignored){
                    task.billingPerHour=0;
                }
                // For an existing task, update it, then drop all its tag links before adding
                // tempTags, so chips removed on screen also disappear from storage.
                if (taskId > 0) {
                    taskViewModel.update(task);
                    tagViewModel.removeTagsFromTask(taskId);
                    tagViewModel.addTagsToTask(tempTags, taskId);
                    setResult(Activity.RESULT_OK);
                    supportFinishAfterTransition();
                } else {
                    // In timer mode a new task starts running at this moment; in manual mode the
                    // start and duration from the pickers are kept.
                    if (!manualDurationEnabled) {
                        task.startTimestamp = System.currentTimeMillis();
                        task.active = true;
                    }
                    // The new id is known only inside the callback, so tags are attached and the
                    // screen closed only after the insert succeeds; on failure nothing happens and
                    // the screen stays open.
                    taskViewModel.addTask(task, !manualDurationEnabled, new OnEventListener<Long>() {
                        @Override
                        public void onSuccess(Long object) {
                            taskId = object;
                            tagViewModel.removeTagsFromTask(taskId);
                            tagViewModel.addTagsToTask(tempTags, taskId);
                            setResult(Activity.RESULT_OK);
                            supportFinishAfterTransition();
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                }
            }
        });
        tagGroup = findViewById(R.id.tag_group);
        addTagBtn = findViewById(R.id.add_tag);
        addTagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, TagSelectActivity.class);
                startActivityForResult(in, ADD_TAG);
            }
        });
        colorPicker = findViewById(R.id.color_picker);
        colorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openColorPicker();
            }
        });
        projectName = findViewById(R.id.project_name);
        projectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, ProjectSelectActivity.class);
                startActivityForResult(in, EDIT_PROJECT_NAME);
            }
        });
        projectNameCancel = findViewById(R.id.project_name_cancel);
        projectNameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectName.setText("");
                tempProjectId = 0;
                projectNameCancel.setVisibility(View.GONE);
            }
        });
        clientName = findViewById(R.id.client_name);
        clientName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(activity, ClientSelectActivity.class);
                startActivityForResult(in, EDIT_CLIENT_NAME);
            }
        });
        clientNameCancel = findViewById(R.id.client_name_cancel);
        clientNameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clientName.setText("");
                tempClientId = 0;
                clientNameCancel.setVisibility(View.GONE);
            }
        });
        stopBtn = findViewById(R.id.stop);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes only after the view model reports the stop, then logs the event and
                // queues a prompt for the next screen.
                taskViewModel.stopCurrentTask(new OnEventListener<Long>() {
                    @Override
                    public void onSuccess(Long object) {
                        PremiumHelper.getInstance().getAnalytics().sendEvent("tracker_stopped");
                        PhUtils.showHappyMomentOnNextActivity(EditTaskActivity.this,400);
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        });
        // Both pickers format the chosen date into their label, and only dates picked by the user
        // recompute the duration.
        startDatePicker = new DateTimePicker(this, null, new DateTimePicker.OnDateTimeSetListener() {
            @Override
            public void onSet(Date date, boolean userInput) {
                startTime.setText(Formatter.formatDateTime(date, activity));
                if (userInput) {
                    refreshDurationFromDatePicker();
                }
            }
        });
        endDatePicker = new DateTimePicker(this, null, new DateTimePicker.OnDateTimeSetListener() {
            @Override
            public void onSet(Date date, boolean userInput) {
                endTime.setText(Formatter.formatDateTime(date, activity));
                if (userInput) {
                    refreshDurationFromDatePicker();
                }
            }
        });
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDatePicker.show();
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDatePicker.show();
            }
        });
        // The stop button is offered only for the task the timer is running.
        if (!taskViewModel.isCurrentTask(taskId)) {
            stopBtn.setVisibility(View.GONE);
        }
        // In timer mode, saving a new task also starts it, so the button is relabelled.
        if (taskId == 0) {

            if (!manualDurationEnabled) {
                saveBtn.setText(R.string.start);
            }
        }
        // Time rows always show in manual mode; in timer mode they show only for a stored task
        // that is not running, because a new task gets its start at the moment it is saved.
        if (!manualDurationEnabled) {
            if (taskId != 0 && !taskViewModel.isCurrentTask(taskId)) {
                timeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            timeLayout.setVisibility(View.VISIBLE);
        }
        refreshTask();
        // Starts the per-second refresh for the running task; refreshTask skips its own duration
        // draw in that case.
        if (taskViewModel.isCurrentTask(taskId)) {
            initHandler();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so a change in premium state is picked up when returning to this
        // screen.
        if (PrefDao.isPremium(this)){
            premiumStar.setVisibility(View.GONE);
            billingPrice.setEnabled(true);
        }
        else {
            premiumStar.setVisibility(View.VISIBLE);
            // For non-premium users the rate field is disabled, so a tap on its surrounding layout
            // logs the event and shows the premium offer instead.
            editBillingLayout.setOnClickListener(view->{
                analytics.premiumOpened("edit_billing");
                PhUtils.showPremiumOffering(this,"edit_billing");
            });
            billingPrice.setEnabled(false);
        }
    }

    public void openColorPicker() {

        // The dialog opens on the task's current color index and hands back the picked index,
        // which refreshColor maps to a color value.
        new ColorDialog(activity, new ColorDialog.Callback() {
            @Override
            public void onDone(int position) {
                task.color = position;
                refreshColor();
            }
        }, task.color).show();
    }

    /**
     * Reads the running duration from the view model instead of computing it from timestamps, then
     * redraws. It reschedules itself every 1000 ms until onDestroy sets alive to false, after
     * which the next run ends the loop.
     */
    Runnable everySecRunnable = new Runnable() {
        @Override
        public void run() {
            if (task != null) {
                Log.d("sec", "edit sec");
                task.durationSec = taskViewModel.getCurrentTaskDurationSec();
                refreshDuration();
            }
            if (alive) {
                handler.postDelayed(everySecRunnable, 1000);
            }
        }
    };

    /**
     * For a stored task, loads it asynchronously with its client and project names and ignores a
     * null result. For a new task, builds a blank inactive Task with zero duration. Only the start
     * picker gets a date, so refreshDurationFromDatePicker stops early until the user picks an
     * end.
     */
    void refreshTask() {
        if (taskId > 0) {
            taskViewModel.getWithObjectsById(taskId, new OnEventListener<TaskResult>() {
                @Override
                public void onSuccess(TaskResult object) {
                    if (object == null) {
                        return;
                    }
                    refreshTask(object);
                }

                @Override
                public void onFailure(String error) {

                }
            });
        } else {
            task = new Task();
            task.setStartTimestampCurrentMin();
            task.durationSec = 0;
            task.active = false;
            startDatePicker.setDate(task.getStartDate());

            refreshDuration();
            refreshColor();
        }
    }

    void refreshTask(TaskResult taskResult) {
        if (activity == null) {
            return;
        }
        // Replaces the working Task with the loaded one; later edits and the save button act on
        // this instance.
        task = taskResult.task;

        editTaskTitle.setText(task.getTitle(activity));
        taskTitle.setText(taskResult.task.getTitle(activity));
        setClient(taskResult.clientName, taskResult.task.clientId);
        setProject(taskResult.projectName, taskResult.task.projectId);
        // A zero or negative rate leaves the field empty, which save then parses back as 0.
        float rate=taskResult.task.billingPerHour;
        if (rate>0){
            String price= Formatter.formatPriceNoCurrency(rate);
            billingPrice.setText(price);
        }
        // For the running task the per-second loop draws the duration, so it is skipped here.
        if (!taskViewModel.isCurrentTask(taskId)) {
            refreshDuration();
        }
        refreshColor();
        refreshTags(taskResult.task.id);
        // Seeds both pickers from the stored times, so later picks and duration recalculation
        // start from them.
        startDatePicker.setDate(taskResult.task.getStartDate());
        endDatePicker.setDate(taskResult.task.getEndDate());
    }

    /**
     * Writes the start picker's time to task even when no end is set yet; the duration is
     * recomputed and redrawn only when both dates exist.
     */
    public void refreshDurationFromDatePicker() {
        if (startDatePicker.getDate() == null) {
            return;
        }
        task.startTimestamp = startDatePicker.getDate().getTime();
        if (endDatePicker.getDate() == null) {
            return;
        }
        task.setDurationByEndDate(endDatePicker.getDate());
        refreshDuration();
    }

    /**
     * Redraws hours, minutes and seconds from task.durationSec. The minute field flips only when
     * its text would change, while the seconds field flips on every call, which is once per tick
     * while the timer runs.
     */
    public void refreshDuration() {
        int duration = task.durationSec;

        if (!taskDurationMin.getText().toString().equals(Formatter.getMin(duration))) {
            YoYo.with(Techniques.FlipInX)
                    .duration(500)
                    .playOn(taskDurationMin);
        }

        //flip animation
        YoYo.with(Techniques.FlipInX)
                .duration(500)
                .playOn(taskDurationSec);


        taskDurationHr.setText(Formatter.getHour(duration));
        taskDurationMin.setText(Formatter.getMin(duration));
        taskDurationSec.setText(Formatter.getSec(duration));
    }

    /**
     * The clear icon shows only for a non-null, non-empty name; the id is kept in tempClientId and
     * written to task on save.
     */
    public void setClient(String name, long clientId) {
        if (name != null && name.length() > 0) {
            clientNameCancel.setVisibility(View.VISIBLE);
        } else {
            clientNameCancel.setVisibility(View.GONE);
        }
        clientName.setText(name);
        tempClientId = clientId;
    }

    /**
     * Follows the same rule as setClient, applied to the project name, its clear icon and
     * tempProjectId.
     */
    public void setProject(String name, long projectId) {
        if (name != null && name.length() > 0) {
            projectNameCancel.setVisibility(View.VISIBLE);
        } else {
            projectNameCancel.setVisibility(View.GONE);
        }
        projectName.setText(name);
        tempProjectId = projectId;
    }

    /**
     * Loads the stored tags and makes that list the working tempTags, so chip removals and picker
     * additions then change it in place.
     */
    void refreshTags(long taskId) {
        tagViewModel.getByTaskId(taskId, new OnEventListener<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> object) {
                tempTags = object;
                refreshTags(object);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    void refreshColor() {
        // task.color is an index into the app's color list; the same color fills the picker button
        // and the header background.
        int color = Functions.getAllColors(activity)[task.color];
        colorPicker.setColor(color);
        topLayout.setBackgroundColor(color);
    }

    /**
     * Rebuilds all chips from the list. Each chip carries its tag id as its view tag, so its close
     * icon can find the matching entry.
     */
    void refreshTags(List<Tag> tags) {
        tagGroup.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            Chip chip = new Chip(activity);
            chip.setText(tags.get(i).name);
            chip.setCloseIconVisible(true);
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id was stored boxed as a Long by setTag, so this cast unboxes it.
                    long tagId = (long) view.getTag();
                    removeTagFromUi(tagId);
                }
            });
            chip.setTag(tags.get(i).id);
            tagGroup.addView(chip);
        }
    }

    /**
     * Removes only the first entry with this id and redraws the chips; storage changes only when
     * save replaces the task's tags.
     */
    public void removeTagFromUi(long tagId) {
        for (int i = 0; i < tempTags.size(); i++) {
            if (tempTags.get(i).id == tagId) {
                tempTags.remove(i);
                refreshTags(tempTags);
                return;
            }
        }
    }


    /**
     * The first tick comes after 10 ms, so the duration appears almost at once instead of after a
     * full second.
     */
    void initHandler() {
        taskViewModel.getCurrentTask(null);
        Log.d("sec", "edit handler started");
        handler.postDelayed(everySecRunnable, 10);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes aren't checked; a picker counts as answered only when it returns data with
        // the expected id extra. Each chosen id is resolved to its full object before it is shown.
        if (requestCode == EDIT_PROJECT_NAME) {
            if (data != null && data.hasExtra("project_id")) {
                long projectId = data.getLongExtra("project_id", 0);
                projectViewModel.getById(projectId, new OnEventListener<Project>() {
                    @Override
                    public void onSuccess(Project object) {
                        setProject(object.name, object.id);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        } else if (requestCode == EDIT_CLIENT_NAME&&data != null && data.hasExtra("client_id")) {
                long clientId = data.getLongExtra("client_id", 0);
                clientViewModel.getById(clientId, new OnEventListener<Client>() {
                    @Override
                    public void onSuccess(Client object) {
                        setClient(object.name, object.id);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
            else if (requestCode == ADD_TAG) {
            if (data != null && data.hasExtra("tag_id")) {
                long tagId = data.getLongExtra("tag_id", 0);
                tagViewModel.getById(tagId, new OnEventListener<Tag>() {
                    @Override
                    public void onSuccess(Tag object) {
                        // The tag is appended to the working list and the chips are redrawn; it is
                        // stored only when save is pressed.
                        tempTags.add(object);
                        refreshTags(tempTags);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.menu_edit_task, menu);
        return true;
    }

    /**
     * Set in onCreate from preferences. Manual mode shows start and end pickers; timer mode starts
     * a new task running when it is saved.
     */
    Boolean manualDurationEnabled = false;
    Boolean autoTimerStartEnabled = false;

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Delete removes the task by taskId and closes the screen; stats opens the statistics
        // screen for the task's title.
        switch (item.getItemId()) {
            case R.id.delete:
                taskViewModel.delete(taskId);
                finish();
                return true;
            case R.id.stats:
                TaskStatsActivity.open(activity, task.title);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clearing alive stops everySecRunnable from posting itself again.
        super.onDestroy();
        alive = false;
    }
}
