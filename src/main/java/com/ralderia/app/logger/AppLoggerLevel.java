/*
 * Log levels ordered by severity; AppLoggerImpl compares their ordinals to filter.
 */
package com.ralderia.app.logger;

public enum AppLoggerLevel {

    Verbose,

    Debug,

    Info,

    Warn,

    Error,

    Fatal,

    Assert,
  }
