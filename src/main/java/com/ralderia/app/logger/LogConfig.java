/*
 * Logging configuration: isEnabled() is fixed to false, which turns off AppLogger's public
 * methods, and each instance carries the minimum level AppLoggerImpl filters against.
 */
package com.ralderia.app.logger;

class LogConfig {

    /**
     * 决定log是否启用; currently always disabled.
     */
    public static boolean isEnabled() {
        return false;
    }

    private static int levelValue = -1;
    private AppLoggerLevel level;

    LogConfig(AppLoggerLevel level) {
        this.level = level;
    }

    public AppLoggerLevel getLevel() {
        return this.level;
    }

}
