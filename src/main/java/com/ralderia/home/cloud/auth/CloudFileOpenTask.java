/*
 * Runnable that uploads a document's current reading position to the cloud account it belongs to.
 * Two path forms are recognised. A local copy in the cloud download folder is found in the
 * server's file history by name and hash to get its document id. A ';'-separated reference carries
 * the user id and document id directly. In both cases the access token comes from the cloudserver
 * table and is stored in owner.accessToken, and the result is posted to owner.progressHandler.
 */
package com.ralderia.home.cloud.auth;

import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.app.document.DocumentInfo;
import com.ralderia.home.cloud.CloudFile2;
import com.ralderia.home.cloud.CloudUtils;

import java.io.File;

class CloudFileOpenTask implements Runnable {
    final SsoCloud owner;
    private String path;
    private DocumentInfo info;

    public CloudFileOpenTask(SsoCloud owner, String path, DocumentInfo info) {
        this.owner = owner;
        this.path = path;
        this.info = info;
    }

    @Override
    public void run() {
        // Stays -1 when the path matches neither form, when no account row matches, or when the
        // document is not found in the history.
        int result = -1;
        // For a local copy, the user id is the folder after the 22-character prefix, and the file
        // is matched by name and content hash.
        if (SsoCloud.isCloudPath(path)) {
            CloudFile2 cloudFile = new CloudFile2();
            // For "<prefix>u7/book.pdf" this gives cloudPath "u7" and fileName "book.pdf"; a file
            // in a deeper folder keeps the extra folders in cloudPath, such as "u7/sub".
            String cloudPath = path.substring(path.indexOf("Zaltero/Zaltero cloud/") + 22,
                    path.lastIndexOf("/"));
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            File file = new File(path);
            // Built as "<md5>-<sha1>" and compared with docHashes without regard to case.
            String hashString = CloudUtils.fileDigest(file, "MD5") +
                    "-" + CloudUtils.fileDigest(file, "SHA1");
            String accessToken = null;
            Cursor c = AppHub.getInstance().getSessionStore().
                    query("cloudserver", null,
                            null,
                            null, null, null, null);
            int rowsNum = c.getCount();
            int i = 0;
            // Columns are read by position (1 the server name, 2 the access token, 4 the user id),
            // so this loop depends on the table's column order. The first row that matches both
            // values ends the search.
            for (i = 0; i < rowsNum; ++i) {
                c.moveToPosition(i);
                String servername;
                String user_id;
                servername = c.getString(1);
                user_id = c.getString(4);
                if (servername.equals(owner.getServerName()) &&
                        user_id.equals(cloudPath)) {
                    accessToken = c.getString(2);
                    c.getString(6);
                    break;
                }
            }
            c.close();
            owner.accessToken = accessToken;
            // i reaches rowsNum only when no row matched, so no account is known for this user.
            if (i == rowsNum) {
                result = -1;
            } else {
                // fetchHistory must return 0 before the file name, document id and hash arrays are
                // read; the three arrays are indexed together.
                result = owner.fetchHistory(accessToken, cloudFile);
                if (result == 0) {
                    String[] fileNames = owner.getFileNames();
                    String[] docIds = owner.getDocIds();
                    String[] docHashes = owner.getDocHashes();
                    int index = 0;
                    // A name match alone is not enough: the hash must also match, so a local copy
                    // whose contents changed is not found.
                    for (index = 0; index < fileNames.length; ++index) {
                        if (fileNames[index].equals(fileName)) {
                            if (docHashes[index].equalsIgnoreCase(hashString)) {
                                break;
                            }
                        }
                    }
                    if (index == fileNames.length) {
                        result = -1;
                    } else {
                        // View mode 3 sends the reflow start and end positions and the reflow
                        // zoom; other modes send the scroll x and y and the page zoom.
                        if (info.getReadingState().viewMode == 3) {
                            result = SsoCloud.uploadReadingPosition(accessToken,
                                    docIds[index],
                                    info.getReadingState().pageIndex,
                                    info.getReadingState().startPosition,
                                    info.getReadingState().endPosition,
                                    info.getReadingState().reflowZoom,
                                    info.getReadingState().viewMode,
                                    String.valueOf(info.getReadingState().timestamp));
                        } else {
                            result = SsoCloud.uploadReadingPosition(accessToken,
                                    docIds[index],
                                    info.getReadingState().pageIndex,
                                    info.getReadingState().getScrollPosition().x,
                                    info.getReadingState().getScrollPosition().y,
                                    info.getReadingState().getZoom(),
                                    info.getReadingState().viewMode,
                                    String.valueOf(info.getReadingState().timestamp));
                        }
                    }
                }
            }
        }
        if (path.startsWith("1;Zaltero Cloud;")) {
            // For "1;<server>;u7;d42" the split gives the user id "u7" at index 2 and the document
            // id "d42" at index 3.
            String[] lists = path.split(";");

            String accessToken = null;
            Cursor c = AppHub.getInstance().getSessionStore().
                    query("cloudserver", null,
                            null,
                            null, null, null, null);
            int rowsNum = c.getCount();
            int i = 0;
            for (i = 0; i < rowsNum; ++i) {
                c.moveToPosition(i);
                String servername;
                String user_id;
                servername = c.getString(1);
                user_id = c.getString(4);
                if (servername.equals(owner.getServerName()) &&
                        user_id.equals(lists[2])) {
                    accessToken = c.getString(2);
                    c.getString(6);
                    break;
                }
            }
            c.close();
            owner.accessToken = accessToken;
            if (i == rowsNum) {
                result = -1;
            } else {
                // Here the document id comes straight from the path, so no history fetch or hash
                // check is needed.
                if (info.getReadingState().viewMode == 3) {
                    result = SsoCloud.uploadReadingPosition(accessToken,
                            lists[3],
                            info.getReadingState().pageIndex,
                            info.getReadingState().startPosition,
                            info.getReadingState().endPosition,
                            info.getReadingState().reflowZoom,
                            info.getReadingState().viewMode,
                            String.valueOf(info.getReadingState().timestamp));
                } else {
                    result = SsoCloud.uploadReadingPosition(accessToken,
                            lists[3],
                            info.getReadingState().pageIndex,
                            info.getReadingState().getScrollPosition().x,
                            info.getReadingState().getScrollPosition().y,
                            info.getReadingState().getZoom(),
                            info.getReadingState().viewMode,
                            String.valueOf(info.getReadingState().timestamp));
                }
            }
        }
        try {
            // Closing the dialog and posting the result happen on every path, including when
            // neither path form matched.
            owner.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.what = result;
        owner.progressHandler.sendMessage(msg);
    }
}
