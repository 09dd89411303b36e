package com.ralderia.app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * The screen timer: while it runs, the activity's screen stays on, until SCREEN_ON_TIMEOUT passes
 * without user interaction.
 */
public class TimerManager {
    public static final long SCREEN_ON_TIMEOUT = 5 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };

    /**
     * Keeps the screen on and starts the timeout again.
     */
    public void start(Activity activity) {
        this.activity = activity;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, SCREEN_ON_TIMEOUT);
    }

    /**
     * Called on each interaction; the same as start for that activity.
     */
    public void reset(Activity activity) {
        start(activity);
    }

    /**
     * Ends the timer for the activity it runs for, and lets the screen turn off.
     */
    public void stop(Activity activity) {
        if (this.activity == activity) {
            handler.removeCallbacks(timeout);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.activity = null;
        }
    }
}
