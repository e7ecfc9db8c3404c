/*
 * Shows the task list alongside a card for the currently running task, and routes taps and swipes
 * to the TaskViewModel and the task editor. onCreateView wires everything: a paged list observer
 * feeds TaskAdapter, a swipe replays a listed task, and taps on the two top cards either start a
 * timer or open EditTaskActivity. Which top card is visible is decided by refreshCurrentTaskCard,
 * which asks the view model for the current task and shows either its details or the new-task
 * card. It is re-run after stops, replays and each resume, while a Handler loop redraws the
 * running duration once per second until onDestroy clears alive.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.internal.ForegroundLinearLayout;
import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.entities.TaskResult;
import com.ixvofen.hourbuddy.helpers.BillingHelper;
import com.ixvofen.hourbuddy.helpers.EmptyRecyclerView;
import com.ixvofen.hourbuddy.helpers.InterstitialAdvertHelper;
import com.ixvofen.hourbuddy.helpers.SwipeToDeleteCallback;
import com.ixvofen.hourbuddy.ui.editTask.EditTaskActivity;

public class MainFragment extends Fragment {

    public TaskViewModel taskViewModel;
    public TaskAdapter adapter;
    /**
     * Created on the thread that builds the fragment and bound to that thread's Looper;
     * everySecRunnable is posted to it.
     */
    Handler handler = new Handler();
    /**
     * Checked on each tick of everySecRunnable; once false the loop stops reposting itself.
     */
    boolean alive = true;
    /**
     * Card for the running task; the code keeps it and newTaskCard in opposite states, one VISIBLE
     * and the other GONE.
     */
    MaterialCardView currentTaskCard;
    TextView taskTitle, taskProjectName, taskClientName, taskDuration;
    ForegroundLinearLayout newTaskCard;
    TextView latestLayout;
    ConstraintLayout empty;
    ImageView stopBtn;
    InterstitialAdvertHelper interstitialAdvertHelper;
    // The RecyclerView
    private EmptyRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        empty = view.findViewById(R.id.empty);
        latestLayout = view.findViewById(R.id.latest);

        mRecyclerView.dontCheckOnSetAdapter();
        // The observer below calls checkIfEmpty after each submitted list, so the empty view
        // follows the latest data.
        mRecyclerView.setEmptyView(empty);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        adapter = new TaskAdapter(getActivity());
        adapter.setClickListener(new TaskAdapter.ClickListener() {
            @Override
            public void onItemClick(TaskResult taskResult, int position, View view) {
                // Premium users open the editor directly. Others go through the interstitial
                // helper, which hands taskResult back as results, so the last argument must be the
                // TaskResult that the callback casts.
                if (BillingHelper.isPremium(getActivity())) {
                    editTask(taskResult.task.id);
                } else {
                    interstitialAdvertHelper.loadInterstitialFreq(new InterstitialAdvertHelper.InterstitialFinishedListener() {
                        @Override
                        public void onFinished(boolean success, Object results) {
                            editTask(((TaskResult) results).task.id);
                        }
                    }, taskResult);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);


        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(getContext(), R.color.primary, R.drawable.ic_playing_green_24dp) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int position = viewHolder.getAdapterPosition();
                // A current task id of 0 means no timer is running, so a running task is stopped
                // first and then the swiped task is replayed.
                if (taskViewModel.getCurrentTaskId() != 0) {
                    taskViewModel.stopCurrentTask();
                }
                // The running-task card is shown straight away, before the replay finishes; its
                // text is filled in by refreshCurrentTaskCard once replayTask reports success.
                currentTaskCard.setVisibility(View.VISIBLE);
                newTaskCard.setVisibility(View.GONE);
                taskViewModel.replayTask(adapter.getTask(position).task, new OnEventListener<Long>() {
                    @Override
                    public void onSuccess(Long object) {
                        refreshCurrentTaskCard();
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
            }
        };
        ItemTouchHelper itemTouchHelperReplay = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelperReplay.attachToRecyclerView(mRecyclerView);


        // The first tick is delayed 10 ms on this thread's Looper, so it runs only after
        // onCreateView returns, by which time taskViewModel and taskDuration below are assigned.
        initHandler();

        // Get the ViewModel.
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        taskViewModel.getTasksWithObjects().observe(getViewLifecycleOwner(), new Observer<PagedList<TaskResult>>() {
            @Override
            public void onChanged(PagedList<TaskResult> tasks) {
                // Update the cached copy of the Tasks in the adapter.
                if (tasks == null || tasks.size() == 0) {
                    latestLayout.setVisibility(View.GONE);
                } else {
                    latestLayout.setVisibility(View.VISIBLE);
                }
                adapter.submitList(tasks);
                mRecyclerView.checkIfEmpty();
            }
        });

        newTaskCard = view.findViewById(R.id.emptyBar);
        newTaskCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts a timer at once only when manual duration is off and auto timer
                // start is on; with manual duration on, for example, the editor opens blank
                // whatever the auto-start setting.
                if (PrefDao.isManualDurationEnabled(getContext()) || !PrefDao.isAutoTimerStartEnabled(getContext())) {
                    newTask();
                } else {
                    currentTaskCard.setVisibility(View.VISIBLE);
                    newTaskCard.setVisibility(View.GONE);
                    taskViewModel.newTask(new OnEventListener<Long>() {
                        @Override
                        public void onSuccess(Long object) {
                            // After newTask succeeds the editor opens for the new current task id,
                            // with the shared-element transition from editCurrentTask.
                            editCurrentTask(taskViewModel.getCurrentTaskId());
                        }

                        @Override
                        public void onFailure(String e) {

                        }
                    });
                }
            }
        });

        currentTaskCard = view.findViewById(R.id.taskBar);

        taskTitle = view.findViewById(R.id.title);
        taskProjectName = view.findViewById(R.id.projectName);
        taskClientName = view.findViewById(R.id.clientName);
        taskDuration = view.findViewById(R.id.duration);

        stopBtn = view.findViewById(R.id.stopBtn);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping and then re-querying lets refreshCurrentTaskCard fall back to the
                // new-task card once no task is current.
                taskViewModel.stopCurrentTask();
                refreshCurrentTaskCard();
            }
        });

        currentTaskCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCurrentTask(taskViewModel.getCurrentTaskId());
            }
        });

        // Sets the initial card state; onResume repeats this when the user comes back from the
        // editor.
        refreshCurrentTaskCard();

        interstitialAdvertHelper = new InterstitialAdvertHelper(getActivity(), getString(R.string.interstitial_unit_id_2));
        interstitialAdvertHelper.init(3, new String[]{""});
        return view;
    }

    void refreshCurrentTaskCard() {
        Log.d("card", "refreshCurrentTaskCard");
        // The lookup is asynchronous; a null result and a failure both end with the new-task card
        // shown.
        taskViewModel.getCurrentTaskWithObjects(new OnEventListener<TaskResult>() {
            @Override
            public void onSuccess(TaskResult taskResult) {
                if (taskResult == null) {
                    setNewTask();
                } else {
                    refreshCurrentTaskCard(taskResult);
                }
            }

            @Override
            public void onFailure(String e) {
                setNewTask();
            }
        });
    }


    //update the current task card so it displays the given task
    void refreshCurrentTaskCard(TaskResult taskResult) {
        Log.d("card", "refresh 2");
        taskTitle.setText(taskResult.task.title);
        taskProjectName.setText(taskResult.projectName);
        taskClientName.setText(taskResult.clientName);
        // Project and client lines are hidden when their name is null or empty, so a task with
        // neither shows only its title and duration.
        if (taskResult.projectName == null || taskResult.projectName.length() == 0) {
            taskProjectName.setVisibility(View.GONE);
        } else {
            taskProjectName.setVisibility(View.VISIBLE);
        }
        if (taskResult.clientName == null || taskResult.clientName.length() == 0) {
            taskClientName.setVisibility(View.GONE);
        } else {
            taskClientName.setVisibility(View.VISIBLE);
        }

        currentTaskCard.setVisibility(View.VISIBLE);
        newTaskCard.setVisibility(View.GONE);
    }

    void initHandler() {
        Log.d("sec", "handler started");
        handler.postDelayed(everySecRunnable, 10);
    }

    void setNewTask() {
        currentTaskCard.setVisibility(View.GONE);
        newTaskCard.setVisibility(View.VISIBLE);
    }

    Runnable everySecRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick formats the current task's duration in seconds with Formatter and rewrites
            // taskDuration, whichever card is visible, then reposts itself 1000 ms later.
            taskDuration.setText(Formatter.secToStringFormat(taskViewModel.getCurrentTaskDurationSec()));
            //every sec
            if (alive) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    void editCurrentTask(long task_id) {
        // View model callbacks can arrive after the fragment is detached; without an activity the
        // scene transition below cannot be built, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), EditTaskActivity.class);
        intent.putExtra("key_task_id", task_id);

        // Set shared Transition
        Bundle optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), taskDuration, "task_card").toBundle();

        // Start Activity
        startActivity(intent, optionsCompat);
    }

    void editTask(long task_id) {
        // Opens the editor for a listed task without a transition. List taps call it directly for
        // premium users, and for everyone else once the interstitial helper finishes.
        Intent intent = new Intent(getContext(), EditTaskActivity.class);
        intent.putExtra("key_task_id", task_id);

        startActivity(intent);
    }

    void newTask() {
        // No key_task_id extra is added, unlike editTask and editCurrentTask.
        Intent intent = new Intent(getContext(), EditTaskActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("resume", "resume");
        // Re-reads the current task on each resume so that changes made in EditTaskActivity show
        // on the card.
        refreshCurrentTaskCard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the duration loop: a tick that is already posted still runs once, sees alive as
        // false and does not repost.
        alive = false;
    }
}
