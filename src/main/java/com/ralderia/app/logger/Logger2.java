package com.ralderia.app.logger;

/**
 * log implementation interface
 */
interface Logger2 {

    /**
     * Logs a message at the given level, with an optional throwable.
     *
     * @param tag       The tag to identify the source of the message
     * @param throwable The exception which caused the problem, or null
     * @param level     AppLoggerLevel
     * @param msg       The message to log
     * @return the result of the system log call, or 0 if nothing was written
     */
    int log(String tag, Throwable throwable, AppLoggerLevel level, String msg);
}
