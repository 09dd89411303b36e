/*
 * Reloads the recent records in the state holder. OpenCallback posts it to the UI thread.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppHub;

class ReloadRunnable implements Runnable {
    final OpenCallback owner;

    ReloadRunnable(OpenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppHub.getInstance().getStateHolder().reload();
    }
}
