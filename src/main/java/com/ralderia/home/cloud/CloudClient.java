package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * One cloud service. Every call takes the signed-in account; the int results are 0 on success,
 * 13 when the account must be authorized again and another nonzero code on any other failure.
 */
public interface CloudClient {
    String getName();

    /**
     * The large icon shows in the add-server grid, the small one in the account list.
     */
    int getIconResource(boolean isLarge);

    /**
     * The service's name as shown in paths and share messages.
     */
    String getTitle();

    /**
     * The local folder, ending in "/", that this service's downloads go to.
     */
    String getLocalDirectory();

    /**
     * Shows the service's sign-in inside layout and reports its result to callback.
     */
    void startAuth(View layout, CloudCallback callback);

    /**
     * Replaces children with the contents of folder.
     */
    int listFiles(CloudItem account, CloudFile2 folder, List<CloudFile2> children, CloudCallback2 callback);

    int newFolder(CloudItem account, CloudFile2 folder, String name);

    /**
     * Uploads the local file into folder; progressKey names the task in progress reports.
     */
    int upload(CloudItem account, CloudFile2 folder, String localPath, int progressKey, CloudCallback2 callback);

    int download(CloudItem account, CloudFile2 file, String localPath, int progressKey, CloudCallback2 callback);

    int rename(CloudItem account, CloudFile2 file, String newName);

    int delete(CloudItem account, List<CloudFile2> files);

    /**
     * Returns a share link for the file, or null.
     */
    String getShareLink(CloudItem account, CloudFile2 file);

    /**
     * Hands a tapped or searched item to the service.
     */
    void handleFileItem(FileItem item, CloudItem account);
}
