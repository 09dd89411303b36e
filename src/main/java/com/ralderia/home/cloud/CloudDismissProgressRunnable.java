/*
 * Posted to the UI thread by CloudDownloadTask after its last item, to dismiss the module's
 * progressDialog.
 */
package com.ralderia.home.cloud;

class CloudDismissProgressRunnable implements Runnable {
    final CloudDownloadTask task;

    CloudDismissProgressRunnable(CloudDownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public void run() {
        task.owner.progressDialog.dismiss();
    }
}
