/*
 * Shows a paged list of recorded tasks under a card that either offers to start a new task or
 * shows the running one with a ticking duration. onCreateView wires the list, its swipe and click
 * callbacks to replayTask and EditTaskActivity, the view model's list observer, and the track and
 * stop buttons. refreshCurrentTaskCard asks the view model for the current task asynchronously and
 * either fills the current card or falls back to setNewTask. It runs when the view is created, on
 * resume, after a stop is requested and after a replay succeeds. A runnable on the handler reads
 * the current duration from the view model about once a second and animates the digit views,
 * reposting itself while alive stays true.
 */
package com.ixvofen.hourbuddy.ui.mainScreens;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.Task;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.helpers.PhUtils;
import com.ixvofen.hourbuddy.helpers.SwipeToDeleteCallback;
import com.ixvofen.hourbuddy.ui.editTask.EditTaskActivity;
import com.zipoapps.premiumhelper.PremiumHelper;

public class MainFragment extends Fragment {
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public TaskViewModel taskViewModel;
    public TaskAdapter adapter;
    ConstraintLayout empty;
    MaterialCardView currentTaskCard;
    ConstraintLayout newTaskCard;
    TextView latestLayout;
    EditText taskNameView;
    TextView taskDurationHr, taskDurationMin, taskDurationSec;
    TextView taskDurationHrTitle, taskDurationMinTitle, taskDurationSecTitle;
    MaterialButton stopBtn, trackBtn;
    /**
     * Created with the no-argument constructor, so it posts everySecRunnable to the looper of the
     * thread that constructs the fragment.
     */
    Handler handler = new Handler();
    TextView taskTitle, taskProjectName, taskClientName;
    LinearLayout taskDuration;
    boolean alive = true;//used to detect whether the fragment is destroyed or not

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Initialize all views and several default variables
         */
        View root = inflater.inflate(R.layout.fragment_main, container, false);

        mRecyclerView = root.findViewById(R.id.mainRecyclerView);
        empty = root.findViewById(R.id.empty);
        latestLayout = root.findViewById(R.id.latestLayout);
        mRecyclerView.dontCheckOnSetAdapter();
        // The empty view is toggled by checkIfEmpty in the list observer below, after each new
        // list is submitted.
        mRecyclerView.setEmptyView(empty);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Set TaskAdapter as the adapter for RecyclerView.
        adapter = new TaskAdapter(getActivity());
        adapter.setClickListener(new TaskAdapter.ClickListener() {
            @Override
            public void onItemClick(TaskResult taskResult, int position, View v) {
                // Opens the editor for the tapped row's task by its id.
                EditTaskActivity.editTask(getActivity(), taskResult.task.id);
            }

            @Override
            public void replay(TaskResult t, int position) {
                // The task is read again from the adapter at this position rather than taken from
                // the t argument.
                Task task = adapter.getTask(position).task;
                replayTask(task);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // swiping an item replays its task
        SwipeToDeleteCallback swipeCallback = new SwipeToDeleteCallback(getContext(), R.color.primary, R.drawable.ic_baseline_replay_24) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read at swipe time, so it matches the row as currently laid out.
                int position = viewHolder.getAdapterPosition();

                Task task = adapter.getTask(position).task;
                replayTask(task);
                // The row stays in the list, so it is rebound to bring it back from the swipe.
                adapter.notifyItemChanged(position);
            }
        };
        ItemTouchHelper itemTouchHelpercallback = new ItemTouchHelper(swipeCallback);
        itemTouchHelpercallback.attachToRecyclerView(mRecyclerView);

        // The first tick is posted 10 ms ahead, so it runs only after this method returns, when
        // taskViewModel and the duration views assigned below are set; running the runnable
        // directly here would hit null fields.
        initHandler();
        //init observer (this is the key to view updates)
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        // Tied to the view lifecycle, so the observer stops when the view is destroyed, even if
        // the fragment survives.
        taskViewModel.getTasksWithObjects().observe(getViewLifecycleOwner(), new Observer<PagedList<TaskResult>>() {
            @Override
            public void onChanged(@Nullable PagedList<TaskResult> tasksWithObjects) {
                // The "latest" header is hidden both for a null list and for a list with no items.
                if (tasksWithObjects == null||tasksWithObjects.size()==0) {
                    latestLayout.setVisibility(View.GONE);
                } else {
                    latestLayout.setVisibility(View.VISIBLE);
                }
                adapter.submitList(tasksWithObjects);
                mRecyclerView.checkIfEmpty();
                // Each new list scrolls back to the top, where the newest entries are expected.
                mRecyclerView.scrollToPosition(0);
            }
        });

        newTaskCard = root.findViewById(R.id.newTaskCard);
        taskNameView = root.findViewById(R.id.taskName);
        trackBtn = root.findViewById(R.id.trackBtn);
        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: manual duration on opens a blank editor; off with auto start
                // creates and starts a task at once; off without auto start also opens a blank
                // editor.
                if (!PrefDao.isManualDurationEnabled(getContext())) {
                    //manual duration is off. Then this is a real timed task. So we start the timer
                    if (PrefDao.isAutoTimerStartEnabled(getContext())) {//auto timing
                        // The cards are switched before the asynchronous newTask call reports
                        // back.
                        currentTaskCard.setVisibility(View.VISIBLE);
                        newTaskCard.setVisibility(View.GONE);
                        taskViewModel.newTask(taskNameView.getText().toString(), new OnEventListener<Long>() {
                            @Override
                            public void onSuccess(Long object) {
                                    //started tracker
                                taskNameView.setText("");
                                PremiumHelper.getInstance().getAnalytics().sendEvent("tracker_started");
                                // The editor is opened with the view model's current task id, not
                                // with the Long passed to onSuccess.
                                EditTaskActivity.editTask(getActivity(), taskViewModel.getCurrentTaskId());//open created task edit page
                            }

                            @Override
                            public void onFailure(String e) {
                            }
                        });
                    } else {//manual timing but not manual duration
                        EditTaskActivity.newTask(getContext());
                    }

                } else {
                    //manual duration mode. Open EditTaskActivity so e can set duration
                    EditTaskActivity.newTask(getContext());
                }
            }
        });
        taskDurationHr = root.findViewById(R.id.taskDurationHr);
        taskDurationMin = root.findViewById(R.id.taskDurationMin);
        taskDurationSec = root.findViewById(R.id.taskDurationSec);

        taskDurationHrTitle = root.findViewById(R.id.textView4);
        taskDurationMinTitle = root.findViewById(R.id.textView5);
        taskDurationSecTitle = root.findViewById(R.id.textView6);

        // Format 0 gives word labels and any other value gives symbol labels; the preference is
        // read once, when the view is created, and TaskViewHolder applies the same rule.
        if (PrefDao.getDurationFormat(getContext()) == 0) {
            taskDurationHrTitle.setText(R.string.hr);
            taskDurationMinTitle.setText(R.string.min);
            taskDurationSecTitle.setText(R.string.sec);
        } else {
            taskDurationHrTitle.setText(R.string.hr_symbol);
            taskDurationMinTitle.setText(R.string.min_symbol);
            taskDurationSecTitle.setText(R.string.sec_symbol);
        }

        currentTaskCard = root.findViewById(R.id.currentTaskCard);
        taskTitle = root.findViewById(R.id.currentTaskTitle);
        taskProjectName = root.findViewById(R.id.currentProject);
        taskClientName = root.findViewById(R.id.currentClient);
        taskDuration = root.findViewById(R.id.taskDuration);

        stopBtn = root.findViewById(R.id.stopBtn);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop runs asynchronously; its callback only handles the rating prompt and
                // analytics.
                taskViewModel.stopCurrentTask(new OnEventListener<Long>() {
                    @Override
                    public void onSuccess(Long object) {
                        // Both calls run only when the host is an AppCompatActivity, since
                        // PhUtils.onHappyMoment takes that type.
                        if (getActivity() instanceof AppCompatActivity) {
                            PhUtils.onHappyMoment((AppCompatActivity) getActivity(), 400);
                            PremiumHelper.getInstance().getAnalytics().sendEvent("tracker_stopped");
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                    }
                });
                // Called right after the stop is requested, not from onSuccess, so the card shows
                // whatever getCurrentTaskWithObjects reports at that moment.
                refreshCurrentTaskCard();
            }
        });
        currentTaskCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the running task opens its editor using the current task id.
                EditTaskActivity.editTask(getActivity(), taskViewModel.getCurrentTaskId());
            }
        });

        refreshCurrentTaskCard();
        return root;
    }

    /**
     * Start a new task of an already existing task. Keep title, project, client, and color but start a new one
     *
     * @param task
     */
    void replayTask(Task task) {
        // An id of 0 means no task is running; otherwise the running task is stopped through the
        // overload without a callback before the replay starts.
        if (taskViewModel.getCurrentTaskId() != 0) {
            //stop current task
            taskViewModel.stopCurrentTask();
        }
        currentTaskCard.setVisibility(View.VISIBLE);
        newTaskCard.setVisibility(View.GONE);
        // Once the replayed task exists, the card is refilled from the view model.
        taskViewModel.replayTask(task, new OnEventListener<Long>() {
            @Override
            public void onSuccess(Long object) {
                //started new one (replayed)
                refreshCurrentTaskCard();
            }

            @Override
            public void onFailure(String e) {
            }
        });
    }

    /**
     * Fills the current task card with the current task, or shows the new task card if there is none
     */
    void refreshCurrentTaskCard() {
        Log.d("card", "refreshCurrentTaskCard");
        // A null result and a failure lead to the same place: the new-task card.
        taskViewModel.getCurrentTaskWithObjects(new OnEventListener<TaskResult>() {
            @Override
            public void onSuccess(TaskResult task) {
                if (task == null) {
                    setNewTask();
                } else {
                    refreshCurrentTaskCard(task);
                }
            }

            @Override
            public void onFailure(String e) {
                setNewTask();
            }
        });
    }

    /**
     * Updated card with values from {@param task}
     *
     * @param task
     */
    void refreshCurrentTaskCard(TaskResult task) {
        // The callback can arrive after the fragment has left its activity, and getTitle and
        // getColor both need a context.
        if (getContext() == null) return;//break if context is null (eg fragment has no activity)
        Log.d("card", "refresh 2");
        // The title comes from getTitle(context), unlike the list rows, which show the raw title
        // field.
        taskTitle.setText(task.task.getTitle(getContext()));
        taskProjectName.setText(task.projectName);

        taskClientName.setText(task.clientName);

        // A null or empty project or client name hides its view instead of leaving a blank line.
        if (task.projectName == null || task.projectName.length() == 0) {
            taskProjectName.setVisibility(View.GONE);
        } else {
            taskProjectName.setVisibility(View.VISIBLE);
        }
        if (task.clientName == null || task.clientName.length() == 0) {
            taskClientName.setVisibility(View.GONE);
        } else {
            taskClientName.setVisibility(View.VISIBLE);
        }
        currentTaskCard.setVisibility(View.VISIBLE);
        newTaskCard.setVisibility(View.GONE);

        // The card takes the task's colour from getColor, so it matches the task's colour choice.
        currentTaskCard.setCardBackgroundColor(task.task.getColor(getContext()));
    }

    /**
     * Starts 1 second handler
     */
    void initHandler() {
        Log.d("sec", "handler started");
        // The first tick runs after 10 ms; later ticks reschedule themselves at 1000 ms.
        handler.postDelayed(everySecRunnable, 10);
    }

    /**
     * Sets up the "start new task" layout, so timer can be running
     */
    void setNewTask() {
        currentTaskCard.setVisibility(View.GONE);
        newTaskCard.setVisibility(View.VISIBLE);
    }

    /**
     * Resumed so we check for any changes during onPause
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("resume", "resume");
        refreshCurrentTaskCard();
    }

    /**
     * When this method is run, we run it each seconds
     */
    Runnable everySecRunnable = new Runnable() {
        @Override
        public void run() {
            // The duration is taken fresh from the view model on each tick, so no count is kept in
            // the fragment.
            int sec = taskViewModel.getCurrentTaskDurationSec();

            // This must run before the minute view is overwritten below; the shown text is
            // compared with the new value, so if it reads "05" and sec now formats to "06" the
            // flip plays, otherwise only the seconds flip.
            if (!taskDurationMin.getText().toString().equals(Formatter.getMin(sec))) {
                //pump minutes if they roll
                YoYo.with(Techniques.FlipInX).duration(500).playOn(taskDurationMin);
            }
            //pump seconds each second
            YoYo.with(Techniques.FlipInX).duration(500).playOn(taskDurationSec);

            taskDurationHr.setText(Formatter.getHour(sec));
            taskDurationMin.setText(Formatter.getMin(sec));
            taskDurationSec.setText(Formatter.getSec(sec));

            // Once alive is false the runnable stops reposting itself, ending the loop.
            if (alive)
                handler.postDelayed(this, 1000);
        }
    };

    /**
     * Fragment destroyed so that variable is false so the runnable knows it doesn't have to run
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A tick that is already queued still runs once and then finds alive false.
        alive = false;
    }
}
