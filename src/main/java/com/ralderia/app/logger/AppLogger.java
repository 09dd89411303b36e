/*
 * Static logging front end: info, debug and error go through the Logger2 delegate only when
 * LogConfig.isEnabled() is true, and otherwise return 0. The delegate, an AppLoggerImpl singleton,
 * records the entry and calls back into dispatch, which writes to Android's Log at the matching
 * priority and returns that call's result. Loading this class creates the delegate, whose
 * constructor also installs CrashHandler as the default uncaught exception handler.
 */
package com.ralderia.app.logger;

import android.util.Log;

public class AppLogger {

    /**
     * 处理打印Log，可支持异常
     */
    protected static int dispatch(final String tag, AppLoggerLevel level, Throwable exception, String msg) {
        int val = 0;
        // Null tags and tags over 23 characters return 0, so nothing reaches Log for them.
        if (tag == null || tag.length() > 23) {
            return val;
        }

        // Each case writes only when isLoggable allows, which it always does, and keeps the count
        // Log returns; with an exception the stack trace is added.
        switch (level) {
            case Verbose: {
                if (isLoggable(tag, Log.VERBOSE)) {
                    val = exception == null ? Log.v(tag, msg) : Log.v(tag, msg, exception);
                }
                break;
            }
            case Debug: {
                if (isLoggable(tag, Log.DEBUG)) {
                    val = exception == null ? Log.d(tag, msg) : Log.d(tag, msg, exception);
                }
                break;
            }
            case Info: {
                if (isLoggable(tag, Log.INFO)) {
                    val = exception == null ? Log.i(tag, msg) : Log.i(tag, msg, exception);
                }
                break;
            }
            case Warn: {
                if (isLoggable(tag, Log.WARN)) {
                    val = exception == null ? Log.w(tag, msg) : Log.w(tag, msg, exception);
                }
                break;
            }
            case Error: {
                if (isLoggable(tag, Log.ERROR)) {
                    val = exception == null ? Log.e(tag, msg) : Log.e(tag, msg, exception);
                }
                break;
            }
            // Fatal has no Log priority here, so it writes nothing and returns 0.
            case Fatal: {

                break;
            }
            case Assert: {
                if (isLoggable(tag, Log.ASSERT)) {
                    val = exception == null ? Log.wtf(tag, msg) : Log.wtf(tag, msg, exception);
                }
                break;
            }
            default:
                break;
        }
        return val;
    }


    /**
     * 打印 INFO 信息
     */
    public static int info(final String tag, final String msg) {
        // With LogConfig.isEnabled() returning false, info, debug and error all return 0 without
        // calling the delegate.
        return LogConfig.isEnabled() ? delegate.log(tag, null, AppLoggerLevel.Info, msg) : 0;
    }


    /**
     * Checks whether a log for the specified level of the specified tag
     * may be written; currently always allowed.
     *
     * @param tag   The tag to check.
     * @param level The level to check.
     * @return Whether or not that this is allowed to be logged.
     */
    private static boolean isLoggable(final String tag, final int level) {
        return true;
    }

    private static Logger2 delegate = AppLoggerImpl.getInstance();

    /**
     * 打印Debug信息
     */
    public static int debug(final String tag, final String msg) {
        return LogConfig.isEnabled() ? delegate.log(tag, null, AppLoggerLevel.Debug, msg) : 0;

    }

    /**
     * 打印Error信息
     */
    public static int error(final String tag, final String msg) {
        return LogConfig.isEnabled() ? delegate.log(tag, null, AppLoggerLevel.Error, msg) : 0;
    }

}
