/*
 * AsyncTask base whose background step returns null and whose callbacks only call super, leaving
 * subclasses to override them.
 */
package com.ralderia.app.task;

import android.os.AsyncTask;

public class LoadTask extends AsyncTask<Object, Object, Object> {
    @Override
    public Object doInBackground(Object... params) {
        // Returning null means onPostExecute receives null.
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }
}
