/*
 * Runs work through a lazily built main-looper Handler, AsyncTask execution, or a new Thread per
 * runInThread call.
 */
package com.ralderia.app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class TaskRunner {

    private Handler mainHandler;

    ArrayList<Thread> threads = new ArrayList<Thread>();
    ArrayList<Runnable> tasks = new ArrayList<Runnable>();

    public Handler getMainHandler(){
        if(null == mainHandler){
            mainHandler = new MainHandler(this, Looper.getMainLooper());
        }
        return mainHandler;
    }


    public void execute(LoadTask task, boolean isAsyn, Object... objs){
        // AsyncTask.execute must run on the main thread, and each task instance executes only
        // once.
        task.execute(objs);
    }

    public void runInThread(Runnable runnable, boolean isAsyn){
        Thread t = new Thread(runnable);
        t.start();
    }
}
