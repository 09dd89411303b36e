/*
 * Callback reporting an error message, or completion with a success flag, path and message.
 */
package com.ralderia.app.common;

public interface StatusListener {
    public void onError(String errorMsg);

    public void onFinish(boolean success, String path, String msg);
}
