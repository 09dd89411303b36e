package com.ralderia.home.cloud;

import android.os.Handler;

import java.io.File;

/**
 * One upload or download of the task list, saved as a row of the cloudtask table. run does the
 * transfer through the account's service and sends the result code to the handler given to start.
 */
public class TaskInfo implements Runnable {
    /**
     * 1 for an upload, 0 for a download.
     */
    public int isUpload;
    public String serverName;
    public String localPath;
    /**
     * The remote folder of an upload, the file name of a download.
     */
    public String serverPath;
    public String modifyTime;
    /**
     * The remote path of a download, the service's id of the target folder of an upload.
     */
    public String remotePath;
    public int size;
    /**
     * Tags the task's views in the task list and keys its progress reports.
     */
    public int viewId;
    public String accessToken;
    public String accessSecret;
    public String userId;
    public String refreshToken;
    public String eTag;
    /**
     * 1 once the transfer has succeeded.
     */
    public int finished;
    public boolean running;
    /**
     * Bytes of the local file after the last transfer.
     */
    public long doneBytes;
    private Handler handler;
    private CloudCallback2 callback;

    public TaskInfo(int isUpload, String serverName, String localPath, String serverPath, String modifyTime, String remotePath,
                    int size, String accessToken, String accessSecret, String userId, String refreshToken, String eTag, int finished) {
        this.isUpload = isUpload;
        this.serverName = serverName;
        this.localPath = localPath;
        this.serverPath = serverPath;
        this.modifyTime = modifyTime;
        this.remotePath = remotePath;
        this.size = size;
        this.accessToken = accessToken;
        this.accessSecret = accessSecret;
        this.userId = userId;
        this.refreshToken = refreshToken;
        this.eTag = eTag;
        this.finished = finished;
    }

    /**
     * Sets where run reports: the result code goes to handler, and callback finds the account.
     */
    public void start(Handler handler, CloudCallback2 callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        int result = 8;
        CloudItem account = callback.findTask(serverName, userId);
        if (account != null) {
            CloudFile2 file = new CloudFile2();
            file.extra = eTag;
            if (isUpload == 1) {
                file.path = serverPath;
                file.encodedPath = remotePath;
                result = account.service.upload(account, file, localPath, viewId, callback);
            } else {
                file.path = remotePath;
                file.name = serverPath;
                file.size = size;
                result = account.service.download(account, file, localPath, viewId, callback);
            }
        }
        doneBytes = new File(localPath).length();
        handler.sendEmptyMessage(result);
    }
}
