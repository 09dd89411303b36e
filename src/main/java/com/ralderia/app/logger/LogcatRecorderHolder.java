/*
 * Holds the LogcatRecorder singleton, created when the class is first used.
 */
package com.ralderia.app.logger;

final class LogcatRecorderHolder {
    final static LogcatRecorder INSTANCE = new LogcatRecorder();
}
