/*
 * Holds the AppLoggerImpl singleton, created on first access of this class.
 */
package com.ralderia.app.logger;

class AppLoggerImplHolder {
    final static AppLoggerImpl INSTANCE = new AppLoggerImpl();
}
