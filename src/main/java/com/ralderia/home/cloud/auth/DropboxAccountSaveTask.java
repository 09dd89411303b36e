/*
 * Runnable that calls owner.obtainAccessToken after the authorize page is submitted. On 0 it adds
 * a CloudItem for the account to owner.tasks and saves the tokens in the cloudserver table,
 * replacing any row with the same name and display name. The result, 0 or 1, is always posted to
 * owner.taskHandler.
 */
package com.ralderia.home.cloud.auth;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.home.cloud.CloudItem;

class DropboxAccountSaveTask implements Runnable {
    final DropboxCloud owner;
    private int result;

    DropboxAccountSaveTask(DropboxCloud owner) {
        this.owner = owner;
        this.result = 0;
    }

    @Override
    public void run() {
        result = owner.obtainAccessToken();
        if (result == 0) {
            CloudItem cloudItem = new CloudItem();
            cloudItem.service = owner;
            // The item reuses general fields: parentPath holds the access token, ownerId the
            // secret, and path and id the display name.
            cloudItem.parentPath = owner.accessToken;
            cloudItem.ownerId = owner.accessSecret;
            cloudItem.extra = "";
            cloudItem.path = owner.displayName;
            cloudItem.id = owner.displayName;
            owner.tasks.add(cloudItem);
            ContentValues cv = new ContentValues();
            cv.put("servername", owner.getName());
            cv.put("accesstoken", owner.accessToken);
            cv.put("accesssecret", owner.accessSecret);
            // The display name serves as the user id, so two logins with the same display name
            // share one row.
            cv.put("user_id", owner.displayName);

            Cursor cursor = AppHub.getInstance().getSessionStore().
                    query("cloudserver", null,
                            "servername = ? AND user_id = ?",
                            new String[]{owner.getName(), owner.displayName}, null, null, null);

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
        owner.taskHandler.sendMessage(msg);
    }
}
