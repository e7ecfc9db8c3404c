/*
 * Gives the app asynchronous reads and writes of client records through the ClientDao taken from
 * MyRoomDatabase.getDatabase. Each public method returns at once and does its DAO work in one of
 * two ways: an anonymous DaoAsync started with start(), or a private static AsyncTask run with
 * execute(). Results come back through the OnEventListener the caller passes in. rename and delete
 * take no listener, so nothing tells the caller when they finish.
 */
package com.ixvofen.hourbuddy.repositories;

import android.app.Application;
import android.os.AsyncTask;

import com.ixvofen.hourbuddy.DaoAsync;
import com.ixvofen.hourbuddy.MyRoomDatabase;
import com.ixvofen.hourbuddy.OnEventListener;
import com.ixvofen.hourbuddy.dao.ClientDao;
import com.ixvofen.hourbuddy.entities.Client;
import com.ixvofen.hourbuddy.entities.ClientResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ClientRepository {

    /**
     * Set once in the constructor; the static AsyncTask helpers get it as a constructor argument
     * because, being static, they cannot read this field.
     */
    private ClientDao clientDao;

    SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * 'ww' is week of year, whose numbering depends on the default locale's first day of week,
     * read once when the repository is built.
     */
    SimpleDateFormat weekFormat = new SimpleDateFormat("ww-yyyy", Locale.getDefault());
    SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy", Locale.getDefault());
    SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

    public ClientRepository(Application application) {
        MyRoomDatabase db = MyRoomDatabase.getDatabase(application);
        this.clientDao = db.clientDao();
    }

    /*
     *  CLIENTS
     */
    public void getByIdWithTasks(long id, OnEventListener<ClientResult> callback) {
        // Both reads happen in one doAsync, so the callback gets the detailed row already holding
        // its name-grouped tasks. getClientDetailed must return a row for id, since result is
        // dereferenced without a check.
        new DaoAsync<ClientResult>(callback) {
            @Override
            protected ClientResult doAsync() {
                ClientResult result=clientDao.getClientDetailed(id);
                result.tasksGroupedByName = clientDao.getClientTasksGroupByName(id);
                return result;
            }
        }.start();
    }

    public void insert(Client client, OnEventListener<Long> callback) {
        // AsyncTask.execute queues work on one process-wide serial thread, so this insert runs
        // after earlier execute-started tasks; the listener receives the Long the DAO insert
        // returns.
        new insertAsyncClient(clientDao, callback).execute(client);
    }

    public void rename(long id, String name) {
        // With a null listener nobody learns when the rename lands; the 0 exists only because
        // doAsync must return an Integer.
        new DaoAsync<Integer>(null) {
            @Override
            protected Integer doAsync() {
                clientDao.rename(id, name);
                return 0;
            }
        }.start();
    }

    public void getById(long id, OnEventListener<Client> callback) {
        new getByIdAsyncClient(clientDao, callback).execute(id);
    }

    public void getByName(String name, OnEventListener<List<Client>> callback) {
        new getByNameAsync(clientDao, callback).execute(name);
    }

    public void getAllClients(OnEventListener<List<Client>> callback) {
        new DaoAsync<List<Client>>(callback) {
            @Override
            protected List<Client> doAsync() {
                return clientDao.getAllClients();
            }
        }.start();
    }

    public void getAllClientsDetailed(OnEventListener<List<ClientResult>> callback) {
        new DaoAsync<List<ClientResult>>(callback) {
            @Override
            protected List<ClientResult> doAsync() {
                return clientDao.getAllClientsDetailed();
            }
        }.start();
    }

    // Totals over finished tasks with from <= startTimestamp < to.
    public void getAllClientsDetailed(long from, long to, OnEventListener<List<ClientResult>> callback) {
        new DaoAsync<List<ClientResult>>(callback) {
            @Override
            protected List<ClientResult> doAsync() {
                return clientDao.getAllClientsDetailed(from, to);
            }
        }.start();
    }

    public void delete(Long id) {
        // Like rename, this takes no listener, so the caller cannot tell when the row is gone.
        new deleteAsync(clientDao).execute(id);
    }

    /**
     * Reads only params[0], so each execute should pass exactly one id.
     */
    private static class deleteAsync extends AsyncTask<Long, Void, Void> {

        private ClientDao mAsyncClientDao;

        deleteAsync(ClientDao clientDao) {
            mAsyncClientDao = clientDao;
        }

        @Override
        protected Void doInBackground(final Long... params) {
            mAsyncClientDao.delete(params[0]);
            return null;
        }

    }

    private static class insertAsyncClient extends AsyncTask<Client, Void, Long> {
        private ClientDao mAsyncClientDao;
        private OnEventListener<Long> onEventListener;

        insertAsyncClient(ClientDao clientDao, OnEventListener<Long> onEventListener) {
            mAsyncClientDao = clientDao;
            this.onEventListener = onEventListener;
        }

        @Override
        protected Long doInBackground(final Client... params) {
            return mAsyncClientDao.insert(params[0]);
        }

        @Override
        protected void onPostExecute(Long result) {
            // A null listener is allowed; the row is still inserted and its id is dropped.
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }

    private static class getByIdAsyncClient extends AsyncTask<Long, Void, Client> {
        private ClientDao mAsyncClientDao;
        private OnEventListener<Client> onEventListener;

        getByIdAsyncClient(ClientDao clientDao, OnEventListener<Client> onEventListener) {
            mAsyncClientDao = clientDao;
            this.onEventListener = onEventListener;
        }


        @Override
        protected Client doInBackground(Long... longs) {
            return mAsyncClientDao.getClient(longs[0]);
        }

        @Override
        protected void onPostExecute(Client result) {
            // Runs on the main thread after doInBackground and forwards whatever getClient
            // returned for the id, unchanged.
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }

    private static class getByNameAsync extends AsyncTask<String, Void, List<Client>> {
        private ClientDao mAsyncClientDao;
        private OnEventListener<List<Client>> onEventListener;

        getByNameAsync(ClientDao clientDao, OnEventListener<List<Client>> onEventListener) {
            mAsyncClientDao = clientDao;
            this.onEventListener = onEventListener;
        }


        @Override
        protected List<Client> doInBackground(String... string) {
            // Puts the SQL wildcard % on both sides of the term, so 'ac' becomes '%ac%' and
            // matches names containing it anywhere.
            return mAsyncClientDao.getClients("%" + string[0] + "%");
        }

        @Override
        protected void onPostExecute(List<Client> result) {
            if (onEventListener != null) {
                onEventListener.onSuccess(result);
            }
        }
    }
}
