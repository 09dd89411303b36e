/*
 * Holds the CrashHandler singleton; creating it installs it as the default handler.
 */
package com.ralderia.app.logger;

class CrashHandlerHolder {
    static CrashHandler instance = new CrashHandler();
}
