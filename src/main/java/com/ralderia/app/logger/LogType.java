package com.ralderia.app.logger;

/**
 * type of log
 */
enum LogType {
    /**
     * exception info
     */
    EXCEPTION,
    /**
     * Log info, also called Logcat
     */
    LOGCAT,

    /**
     * General information entries, separate from exception and logcat entries.
     */
    GENERAL_INFO
}
