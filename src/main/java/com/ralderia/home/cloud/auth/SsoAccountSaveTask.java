/*
 * Runnable that finishes a single sign-on login. It fetches the user's email with the captured
 * session cookie. It then saves the cookie, ticket and email as a cloudserver row under a fixed
 * server name, replacing an earlier row for that email. It posts 0 or 1 to owner.sessionHandler.
 */
package com.ralderia.home.cloud.auth;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppHub;

class SsoAccountSaveTask implements Runnable {
    final SsoCloud owner;
    private int result;

    SsoAccountSaveTask(SsoCloud owner) {
        this.owner = owner;
        this.result = 0;
    }

    @Override
    public void run() {
        // The email is written to both serverName and resultCode; a null email counts as failure
        // and sets result to 1.
        owner.cloudSource.serverName = owner.cloudSource.resultCode =
                owner.fetchUserEmail(owner.cloudSource.sessionCookie);
        if (owner.cloudSource.serverName != null) {
            ContentValues cv = new ContentValues();
            cv.put("servername", "Zaltero Cloud");
            // The session cookie goes in the access-token column and the ticket in the
            // refresh-token column.
            cv.put("accesstoken", owner.cloudSource.sessionCookie);
            cv.put("refreshtoken", owner.cloudSource.ticket);
            cv.put("user_id", owner.cloudSource.serverName);

            Cursor cursor = AppHub.getInstance().getSessionStore().
                    query("cloudserver", null,
                            "servername = ? AND user_id = ?",
                            new String[]{"Zaltero Cloud", owner.cloudSource.serverName}, null, null, null);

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
        owner.sessionHandler.sendMessage(msg);
    }
}
