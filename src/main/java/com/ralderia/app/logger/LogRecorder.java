package com.ralderia.app.logger;

/**
 * Records log entries
 */
interface LogRecorder {

    /**
     * record an entry with the given level and message
     */
    void record(AppLoggerLevel level, String msg);

}
