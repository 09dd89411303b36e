/*
 * Holds one log record in final fields: its level, the logging thread's id, the time as already
 * formatted text, and the message.
 */
package com.ralderia.app.logger;

/**
 * One recorded log line.
 */
final class LogEntry {
    final AppLoggerLevel level;
    final long threadId;
    final String time;
    final String message;

    LogEntry(AppLoggerLevel level, long threadId, String time, String message) {
        this.level = level;
        this.threadId = threadId;
        this.time = time;
        this.message = message;
    }
}
