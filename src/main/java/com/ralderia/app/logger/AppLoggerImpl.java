/*
 * Singleton Logger2 that filters by level, stores each accepted message in the LogcatRecorder,
 * then writes it to Android's Log through AppLogger.dispatch. Its minimum level is fixed at
 * Verbose, so every level passes the filter.
 */
package com.ralderia.app.logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class AppLoggerImpl implements Logger2 {

    private LogConfig config;
    private AppLoggerLevel minLevel;

    AppLoggerImpl() {
        this.initConfig();
        // Touching CrashHandler installs it as the default uncaught exception handler.
        CrashHandler.getInstance();
    }

    public static Logger2 getInstance() {
        return AppLoggerImplHolder.INSTANCE;
    }

    private int logInternal(final String tag, final Throwable exception, AppLoggerLevel level, String msg) {
        LogRecorder recorder = LogcatRecorder.getInstance();
        if (null == exception) {
            recorder.record(level, msg);
        } else {
            // With a throwable, the recorded text becomes "Message: msg" then "StackTrace: trace"
            // on separate lines, with "Unavailable" if decoding the trace fails.
            StringBuilder rundata = new StringBuilder("Message: " + msg + '\n');
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            exception.printStackTrace(new PrintStream(ba));
            String stacktrace;
            try {
                stacktrace = ba.toString("UTF-8");
            } catch (Exception ignored) {
                stacktrace = "Unavailable";
            }

            rundata.append("StackTrace: " + stacktrace + '\n');
            recorder.record(level, rundata.toString());
        }


        // Log receives the tag prefixed to the message, so tag "Net" with "hi" gives "Net: hi".
        return AppLogger.dispatch(tag, level, exception, tag + ": " + msg);
    }

    private void initConfig() {
        this.minLevel = AppLoggerLevel.Verbose;// Default Verbose
        this.config = new LogConfig(this.minLevel);
    }

    @Override
    public int log(String tag, Throwable throwable, AppLoggerLevel level, String msg) {
        // Example: minimum Verbose (ordinal 0) against Debug (ordinal 1) passes, since 0 <= 1.
        return config.getLevel().ordinal() <= level.ordinal() ? logInternal(tag, throwable, level, msg) : 0;
    }
}
