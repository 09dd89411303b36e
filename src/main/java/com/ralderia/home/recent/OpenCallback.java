/*
 * Receives the result of a list item update that DocEventListener started and, whatever the
 * success flag, queues a state holder reload on the activity's UI thread.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.LoadCallback;

class OpenCallback implements LoadCallback {
    final DocEventListener owner;

    OpenCallback(DocEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(boolean success, String key) {
        // Without an activity, the reload is skipped.
        if (AppHub.getInstance().getHomeManager().getActivity() != null) {
            AppHub.getInstance().getHomeManager().getActivity().runOnUiThread(new ReloadRunnable(this));
        }
    }
}
