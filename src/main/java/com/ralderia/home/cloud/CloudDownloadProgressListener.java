package com.ralderia.home.cloud;

/**
 * onDone clears downloading, which releases CloudDownloadTask's wait loop. createResponse always
 * returns null.
 */
class CloudDownloadProgressListener implements CloudCallback2 {
    final CloudDownloadTask task;

    CloudDownloadProgressListener(CloudDownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public CloudItem createResponse(String result, String message) {
        return null;
    }

    @Override
    public void onDone() {
        task.owner.downloading = false;
    }
}
