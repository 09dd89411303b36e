/*
 * Singleton LogRecorder that wraps each message with its level, the calling thread's id and a UTC
 * timestamp into a LogEntry, and hands it to release on an ObjectPool built with 1000.
 */
package com.ralderia.app.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.ralderia.app.util.ObjectPool;

class LogcatRecorder implements LogRecorder {

    private ObjectPool<LogEntry> records;
    private SimpleDateFormat dateFormat;

    LogcatRecorder() {
        this.records = new ObjectPool<LogEntry>(1000);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static LogRecorder getInstance() {
        return LogcatRecorderHolder.INSTANCE;
    }

    /**
     * Synchronized because SimpleDateFormat is not thread-safe and record can be called from any
     * thread; the output follows yyyy-MM-dd'T'HH:mm:ss in UTC.
     */
    private synchronized String currentTime() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    @Override
    public void record(AppLoggerLevel level, String msg) {
        long threadId = Thread.currentThread().getId();
        LogEntry e = new LogEntry(level, threadId, currentTime(), msg);
        records.release(e);
    }

}
