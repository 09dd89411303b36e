/*
 * Handles a path-bar selection by loading the parent of the current folder, or by switching to
 * view mode 0 when already at "/". The parent CloudFile2 is built from the current folder's stored
 * parent paths, and its own parent paths are derived by trimming. It is then loaded by
 * CloudAuthTask on a worker thread behind a progress indicator.
 */
package com.ralderia.home.cloud;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.home.listener.PathListener;

class CloudPathChangeListener implements PathListener {
    final CloudHomeModule owner;

    CloudPathChangeListener(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void onPathSelected(String path) {
        if (!owner.currentListener.encodedPath.equals("/")) {
            CloudFile2 parent = new CloudFile2();
            parent.encodedPath = owner.currentListener.parentEncodedPath;
            parent.path = owner.currentListener.parentRemotePath;
            parent.parentEncodedPath = parent.encodedPath;
            if (!parent.parentEncodedPath.equals("/")) {
                // The two steps cut back to the previous folder, assuming a trailing slash; for
                // example, "/ab/cd/" becomes "/ab/c" and then "/ab/", and "/a/" becomes "/".
                parent.parentEncodedPath = parent.parentEncodedPath.substring(0, parent.parentEncodedPath.lastIndexOf("/") - 1);
                parent.parentEncodedPath = parent.parentEncodedPath.substring(0, parent.parentEncodedPath.lastIndexOf("/") + 1);
            }
            parent.parentRemotePath = parent.path;
            if (!parent.parentRemotePath.equals("/")) {
                // The remote path goes through the same two-step trim, so "/x/yz/" becomes "/x/".
                parent.parentRemotePath = parent.parentRemotePath.substring(0, parent.parentRemotePath.lastIndexOf("/") - 1);
                parent.parentRemotePath = parent.parentRemotePath.substring(0, parent.parentRemotePath.lastIndexOf("/") + 1);
            }
            CloudHomeModule cloudHomeModule = owner;
            cloudHomeModule.showProgress(R.string.cloud_refresh);
            AppHub.getInstance().getSettings().runInThread(new CloudAuthTask(owner, owner.currentServer, parent), false);
        } else {
            owner.setViewMode(0);
        }
    }
}
