package com.ralderia.home.actions;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.StatusListener;

/**
 * Hears from the app's plug-in service about files that got a new path (renamed, or replaced by a
 * converted copy): favourites follow the new path, and the list is reloaded later (pendingReload).
 * Errors are shown as a message.
 */
class LocalStatusListener implements StatusListener {
    final LocalTab owner;

    LocalStatusListener(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String errorMsg) {
        AppHub.getInstance().getDialogManager().showMessage(errorMsg);
    }

    /**
     * path is the new path and msg the old one.
     */
    @Override
    public void onFinish(boolean success, String path, String msg) {
        if (success) {
            owner.favorites.rename(msg, path);
            owner.pendingReload = true;
        }
    }
}
