/*
 * Adapts StatusListener callbacks to LocalFileController. A finish is forwarded to
 * onOperationFinished with the result moved to the last argument, and an error string is passed on
 * unchanged.
 */
package com.ralderia.home.actions;

import com.ralderia.app.common.StatusListener;

class DialogCallbackBridge implements StatusListener {
    final LocalFileController owner;

    DialogCallbackBridge(LocalFileController outer) {
        owner = outer;
    }

    @Override
    public void onFinish(boolean result, String path, String fileName) {
        owner.onOperationFinished(path, fileName, result);
    }

    @Override
    public void onError(String error) {
        owner.onOperationError(error);
    }
}
