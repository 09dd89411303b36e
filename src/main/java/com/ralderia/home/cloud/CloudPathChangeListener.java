package com.ralderia.home.cloud;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.home.listener.PathListener;

class CloudPathChangeListener implements PathListener {
    final CloudHomeModule owner;

    CloudPathChangeListener(CloudHomeModule module) {
        owner = module;
    }

    /**
     * Goes up one level. At the root "/" it leaves browsing with view mode 0. Anywhere else it
     * builds a CloudFile2 for the parent and loads it through CloudAuthTask.
     */
    @Override
    public void onPathSelected(String path) {
        if (!owner.currentListener.dirPath.equals("/")) {
            CloudFile2 parent = new CloudFile2();
            parent.dirPath = owner.currentListener.parentDirPath;
            parent.filePath = owner.currentListener.parentFilePath;
            parent.parentDirPath = parent.dirPath;
            // Two cuts turn a path ending in "/" into its parent: "/ab/cd/" becomes "/ab/c", then
            // "/ab/". A root "/" is kept unchanged.
            if (!parent.parentDirPath.equals("/")) {
                parent.parentDirPath = parent.parentDirPath.substring(0, parent.parentDirPath.lastIndexOf("/") - 1);
                parent.parentDirPath = parent.parentDirPath.substring(0, parent.parentDirPath.lastIndexOf("/") + 1);
            }
            parent.parentFilePath = parent.filePath;
            // The file path gets the same two-step parent derivation.
            if (!parent.parentFilePath.equals("/")) {
                parent.parentFilePath = parent.parentFilePath.substring(0, parent.parentFilePath.lastIndexOf("/") - 1);
                parent.parentFilePath = parent.parentFilePath.substring(0, parent.parentFilePath.lastIndexOf("/") + 1);
            }
            CloudHomeModule cloudHomeModule = owner;
            cloudHomeModule.showProgress(R.string.cloud_refresh);
            AppHub.getInstance().getSettings().execute(new CloudAuthTask(owner, owner.currentServer, parent), false);
        } else {
            owner.setViewMode(0);
        }
    }
}
