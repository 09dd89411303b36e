package com.ralderia.app.logger;

/**
 * A single crash report
 */
final class CrashReport {
}
