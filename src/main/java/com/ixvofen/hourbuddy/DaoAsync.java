/*
 * Every start call builds and executes a new AsyncTask, so calling start twice runs doAsync twice,
 * each on the background thread.
 */
package com.ixvofen.hourbuddy;

import android.os.AsyncTask;

/**
 * Runs doAsync on AsyncTask's serial executor and hands the result to the listener on the main
 * thread. A null listener is allowed; the result is then dropped.
 */
public abstract class DaoAsync<T> {
    private final OnEventListener<T> listener;

    public DaoAsync(OnEventListener<T> listener) {
        this.listener = listener;
    }

    protected abstract T doAsync();

    public void start() {
        new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... voids) {
                return doAsync();
            }

            @Override
            protected void onPostExecute(T result) {
                // onFailure is never called from here, and an exception thrown by doAsync does not
                // reach the listener.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        }.execute();
    }
}
