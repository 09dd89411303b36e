/*
 * Downloads a copy of the chosen items one at a time on a worker thread. Each file goes into a
 * local folder built from oneDriveBusinessDir, the server id and the current remote path. Each
 * download is made blocking by setting the module's downloadPending flag and polling it once a
 * second until CloudDownloadProgressListener clears it in onDone. After the loop, the module's
 * progress dialog is dismissed on the UI thread.
 */
package com.ralderia.home.cloud;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class CloudDownloadTask implements Runnable {
    private int index;
    private String localPath;
    final CloudHomeModule owner;
    private ArrayList<FileItem> pendingFiles;

    CloudDownloadTask(CloudHomeModule module, List list) {
        owner = module;
        pendingFiles = new ArrayList<>();
        // Copies the caller's list, so later changes to that list cannot alter the loop.
        pendingFiles.addAll(list);
    }

    /**
     * Canonicalises both paths and accepts the target only if it equals the base or lies under the
     * base plus a separator. For example, base /a/b with /a/b/../c resolves to /a/c and is
     * rejected; the added separator also rejects /a/bc. An IOException counts as outside.
     */
    private static boolean isWithin(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.equals(basePath) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void run() {
        index = 0;
        while (index < pendingFiles.size()) {
            String targetPath = CloudHomeModule.oneDriveBusinessDir + owner.currentServer.id
                    + owner.currentListener.path + pendingFiles.get(index).name;
            // An item whose name would place the file outside the download root is skipped without
            // being downloaded.
            if (!isWithin(CloudHomeModule.oneDriveBusinessDir, targetPath)) {
                index++;
                continue;
            }
            // Set before download is called, so an onDone that fires quickly is not overwritten
            // back to true.
            owner.downloadPending = true;
            if (!new File(CloudHomeModule.oneDriveBusinessDir + owner.currentServer.id
                    + owner.currentListener.path).exists()) {
                CloudUtils.createDirectory(CloudHomeModule.oneDriveBusinessDir + owner.currentServer.id
                        + owner.currentListener.path);
            }
            localPath = CloudHomeModule.oneDriveBusinessDir + owner.currentServer.id
                    + owner.currentListener.path + pendingFiles.get(index).name;
            // When a file already exists at the path, the path is replaced by
            // FileUtil.uniqueName's result.
            if (new File(localPath).exists()) {
                localPath = FileUtil.uniqueName(localPath);
            }
            owner.currentServer.service.download(owner.currentServer, (CloudFile2) pendingFiles.get(index),
                    localPath, 0, new CloudDownloadProgressListener(this));
            // Wait until the download callback reports completion
            while (owner.downloadPending) {
                try {
                    // Polls once per second, and the loop ends only when downloadPending turns
                    // false.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            index++;
        }
        // The progress dialog belongs to the UI thread, while this method runs on a worker thread.
        AppHub.getInstance().getHomeManager().getActivity().runOnUiThread(new CloudDismissProgressRunnable(this));
    }
}
