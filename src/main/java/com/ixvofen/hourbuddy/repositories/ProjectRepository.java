/*
 * Handles project records the same way the client repository handles clients. Each public method
 * hands one ProjectDao call to a background worker and returns at once; getByIdWithTasks hands
 * over two. The worker is either an anonymous DaoAsync started with start() or a private static
 * AsyncTask run with execute(). count, insert and every read report back through the
 * OnEventListener supplied, while rename and delete run without one. The only state is the DAO
 * fetched in the constructor.
 */
package com.ixvofen.hourbuddy.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.ixvofen.hourbuddy.DaoAsync;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.dao.ProjectDao;
import com.ixvofen.hourbuddy.entities.Project;
import com.ixvofen.hourbuddy.entities.ProjectResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ProjectRepository {

    private ProjectDao projectDao;

    SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Locale.getDefault() is read when the repository is built, so a later locale change does not
     * alter these formatters or their week numbering.
     */
    SimpleDateFormat weekFormat = new SimpleDateFormat("ww-yyyy", Locale.getDefault());
    SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy", Locale.getDefault());
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

    public ProjectRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        this.projectDao = db.projectDao();
    }

    /*
     *  PROJECTS
     */
    public void getByIdWithTasks(long id, OnEventListener<ProjectResult> callback) {
        new DaoAsync<ProjectResult>(callback) {
            @Override
            protected ProjectResult doAsync() {
                // tasksGroupedByName is filled by a second query after the detailed row loads. A
                // project id with no detailed row throws NullPointerException at that assignment,
                // as result is used without a check.
                ProjectResult result=projectDao.getProjectDetailed(id);
                result.tasksGroupedByName = projectDao.getProjectTasksGroupByName(id);
                return result;
            }
        }.start();
    }

    public void insert(Project project, OnEventListener<Long> callback) {
        // The new project's id, as returned by ProjectDao.insert, reaches callback from
        // onPostExecute on the main thread.
        new insertAsyncProject(projectDao, callback).execute(project);
    }

    public void count(OnEventListener<Long> callback) {
        // Delivers the Long from projectDao.count(); the stats dashboard reads the same count
        // alongside the task and client totals.
        new DaoAsync<Long>(callback) {
            @Override
            protected Long doAsync() {
                return projectDao.count();
            }
        }.start();
    }

    public void rename(long id, String name) {
        // Fire-and-forget: the null listener means no completion signal, and returning 0 only
        // satisfies doAsync's Integer type.
        new DaoAsync<Integer>(null) {
            @Override
            protected Integer doAsync() {
                projectDao.rename(id, name);
                return 0;
            }
        }.start();
    }

    public void getById(long id, OnEventListener<Project> callback) {
        new getByIdAsyncProject(projectDao, callback).execute(id);
    }

    public void getByName(String name, OnEventListener<List<Project>> callback) {
        // One partial name can match several projects, so the listener receives a list.
        new getByNameAsync(projectDao, callback).execute(name);
    }

    public void getAllProjects(OnEventListener<List<Project>> callback) {
        new DaoAsync<List<Project>>(callback) {
            @Override
            protected List<Project> doAsync() {
                return projectDao.getAllProjects();
            }
        }.start();
    }

    public void getAllProjectsDetailed(OnEventListener<List<ProjectResult>> callback) {
        new DaoAsync<List<ProjectResult>>(callback) {
            @Override
            protected List<ProjectResult> doAsync() {
                return projectDao.getAllProjectsDetailed();
            }
        }.start();
    }

    // Totals over finished tasks with from <= startTimestamp < to.
    public void getAllProjectsDetailed(long from, long to, OnEventListener<List<ProjectResult>> callback) {
        new DaoAsync<List<ProjectResult>>(callback) {
            @Override
            protected List<ProjectResult> doAsync() {
                return projectDao.getAllProjectsDetailed(from, to);
            }
        }.start();
    }

    public void delete(Long id) {
        // There is no listener. The delete joins AsyncTask's serial queue, so tasks started later
        // with execute run only after it completes.
        new deleteAsync(projectDao).execute(id);
    }

    /**
     * Static, so it holds no reference to the repository; only params[0] is read.
     */
    private static class deleteAsync extends AsyncTask<Long, Void, Void> {

        private ProjectDao mAsyncProjectDao;

        deleteAsync(ProjectDao projectDao) {
            mAsyncProjectDao = projectDao;
        }

        @Override
        protected Void doInBackground(final Long... params) {
            mAsyncProjectDao.delete(params[0]);
            return null;
        }

    }

    /**
     * Takes the DAO and listener through its constructor because, as a static class, it cannot
     * reach the repository's fields.
     */
    private static class insertAsyncProject extends AsyncTask<Project, Void, Long> {
        private ProjectDao mAsyncProjectDao;
        private OnEventListener<Long> onEventListener;

        insertAsyncProject(ProjectDao projectDao, OnEventListener<Long> onEventListener) {
            mAsyncProjectDao = projectDao;
            this.onEventListener = onEventListener;
        }

        @Override
        protected Long doInBackground(final Project... params) {
            return mAsyncProjectDao.insert(params[0]);
        }

        @Override
        protected void onPostExecute(Long result) {
            // Null listeners are tolerated; the project is inserted either way.
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }

    private static class getByIdAsyncProject extends AsyncTask<Long, Void, Project> {
        private ProjectDao mAsyncProjectDao;
        private OnEventListener<Project> onEventListener;

        getByIdAsyncProject(ProjectDao projectDao, OnEventListener<Project> onEventListener) {
            mAsyncProjectDao = projectDao;
            this.onEventListener = onEventListener;
        }


        @Override
        protected Project doInBackground(Long... longs) {
            // The DAO result passes through unchanged, so the listener sees exactly what
            // getProject gives for this id.
            return mAsyncProjectDao.getProject(longs[0]);
        }

        @Override
        protected void onPostExecute(Project result) {
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }

    private static class getByNameAsync extends AsyncTask<String, Void, List<Project>> {
        private ProjectDao mAsyncProjectDao;
        private OnEventListener<List<Project>> onEventListener;

        getByNameAsync(ProjectDao projectDao, OnEventListener<List<Project>> onEventListener) {
            mAsyncProjectDao = projectDao;
            this.onEventListener = onEventListener;
        }


        @Override
        protected List<Project> doInBackground(String... string) {
            // Builds '%' + name + '%', so 'web' becomes '%web%' and matches names containing the
            // term anywhere.
            return mAsyncProjectDao.getProjects("%" + string[0] + "%");
        }

        @Override
        protected void onPostExecute(List<Project> result) {
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }
}
