/*
 * Runs the Runnable in each message's obj on the looper given at construction.
 */
package com.ralderia.app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler {
    final TaskRunner manager;

    MainHandler(TaskRunner manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj must be a Runnable or null: any other object throws ClassCastException, and null is
        // skipped.
        Runnable commandBase = (Runnable) msg.obj;
        if (null != commandBase) {
            commandBase.run();
        }
    }
}
