/*
 * Runnable that trades an authorization code for tokens through CloudAuthManager.fetchAccessToken.
 * On success it stores the account as a row in the cloudserver table of the session store,
 * replacing an earlier row for the same server name and user id. It always ends by posting the
 * outcome to owner.saveHandler.
 */
package com.ralderia.home.cloud.auth;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.home.cloud.CloudItem;

class CloudAccountSaveTask implements Runnable {
    final CloudAuthManager owner;
    private int result;
    private String code;

    public CloudAccountSaveTask(CloudAuthManager owner, String code) {
        this.owner = owner;
        this.result = 0;
        this.code = code;
    }

    @Override
    public void run() {
        result = CloudAuthManager.fetchAccessToken(owner, code);
        // Any nonzero result from fetchAccessToken is turned into 1 in the else branch, so the
        // handler only ever sees 0 or 1.
        if (result == 0) {
            CloudItem cloudItem = new CloudItem();
            cloudItem.service = owner;
            cloudItem.id = owner.userId;
            cloudItem.path = owner.userId;
            cloudItem.parentPath = owner.accessToken;
            cloudItem.ownerId = "";
            cloudItem.extra = owner.refreshToken;
            ContentValues cv = new ContentValues();
            cv.put("servername", owner.getServerName());
            cv.put("accesstoken", owner.accessToken);
            // The secret column is stored as an empty string for this account type.
            cv.put("accesssecret", "");
            cv.put("refreshtoken", owner.refreshToken);
            cv.put("user_id", owner.userId);

            Cursor cursor = AppHub.getInstance().getSessionStore()
                    .query("cloudserver", null,
                            "servername = ? AND user_id = ?",
                            new String[]{owner.getServerName(), owner.userId}, null, null, null);

            // Deleting and then inserting keeps one row per server name and user id; only the
            // first matching row is removed.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int rowIndex = cursor.getColumnIndexOrThrow("_id");
                int rowID = cursor.getInt(rowIndex);
                AppHub.getInstance().getSessionStore().
                        delete("cloudserver", "_id", new String[]{String.valueOf(rowID)});
            }

            AppHub.getInstance().getSessionStore().insert("cloudserver", cv);
            cursor.close();
        } else {
            result = 1;
        }
        Message msg = new Message();
        msg.what = result;
        owner.saveHandler.sendMessage(msg);
    }
}
