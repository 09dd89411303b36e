package com.ralderia.app.logger;

import java.text.SimpleDateFormat;

/**
 * Default uncaught exception handler. Kills the process when a crash is
 * not passed on to the previous handler.
 */

class CrashHandler implements Thread.UncaughtExceptionHandler {

    private CrashReport reports[] = new CrashReport[5];
    private SimpleDateFormat dateFormat;
    /**
     * The previous default handler, to which unhandled exceptions are passed
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Constructor. Saves the previous default handler and installs this one
     */
    CrashHandler() {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed as a side effect of construction, so the first getInstance call takes over
        // crash handling.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // Because handleException returns false, a crash goes to the previous handler whenever one
        // existed; only without one is the process killed.
        if (!handleException(ex) && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Waits three seconds before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }

    public boolean handleException(Throwable ex) {
        return false;
    }




}
