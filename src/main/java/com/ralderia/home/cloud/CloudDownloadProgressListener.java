package com.ralderia.home.cloud;

/**
 * onDone clears downloadPending, which releases CloudDownloadTask's wait loop. findTask always
 * returns null.
 */
class CloudDownloadProgressListener implements CloudCallback2 {
    final CloudDownloadTask task;

    CloudDownloadProgressListener(CloudDownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public CloudItem findTask(String result, String message) {
        return null;
    }

    @Override
    public void onDone() {
        task.owner.downloadPending = false;
    }
}
