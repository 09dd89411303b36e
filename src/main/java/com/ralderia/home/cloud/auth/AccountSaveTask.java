/*
 * Exchanges an authorization code for an access token through the session and reports the outcome
 * to the session's message handler. On success it records the account twice: as a CloudItem in the
 * session's item list and as a row in the "cloudserver" table of the session store, deleting an
 * earlier row for the same server name and user id before inserting. The message posted at the end
 * carries 0 for success and 1 for any failure.
 */
package com.ralderia.home.cloud.auth;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.home.cloud.CloudItem;

class AccountSaveTask implements Runnable {
    private String authCode;

    /**
     * Status sent as the message's what: 0 on success, otherwise forced to 1 before sending.
     */
    private int result;

    final CloudAuthSession session;

    public AccountSaveTask(CloudAuthSession session, String codeParam) {
        this.session = session;
        result = 0;
        this.authCode = codeParam;
    }

    @Override
    public void run() {
        if (authCode == null) {
            // A missing code is marked 8 so the token exchange is skipped; the else branch below
            // then turns it into 1.
            result = 8;
        } else {
            result = session.getAccessToken(authCode);
        }
        if (result == 0) {
            // keep the account in the session's item list
            CloudItem item = new CloudItem();
            // The item's fields carry the credentials: parentPath holds the access token, size the
            // secret, and both path and id the user id.
            item.service = session;
            item.parentPath = session.accessToken;
            item.ownerId = "";
            item.size = session.accessSecret;
            item.path = session.userId;
            item.id = session.userId;
            session.items.add(item);

            // store token to sessionStore
            ContentValues values = new ContentValues();
            values.put("servername", session.getServerName());
            values.put("accesstoken", session.accessToken);
            values.put("accesssecret", session.accessSecret);
            values.put("refreshtoken", session.accessSecret);

            values.put("user_id", session.userId);

            String selection = "servername = ? AND user_id = ?";
            // Looks up an earlier row for this server and user; the first match is deleted before
            // the new row is inserted.
            Cursor result = AppHub.getInstance().getSessionStore()
                    .query("cloudserver", null, selection,
                            new String[] { session.getServerName(), session.userId }, null, null, null);
            try {
            if (result.getCount() > 0) {
                result.moveToFirst();
                int index = result.getInt(result
                        .getColumnIndexOrThrow("_id"));
                AppHub.getInstance().getSessionStore()
                        .delete("cloudserver", "_id",
                                new String[] { String.valueOf(index) });
            }
            AppHub.getInstance().getSessionStore()
                    .insert("cloudserver", values);
            } finally {
                // The cursor is closed even if the delete or insert throws.
                result.close();
            }
        } else {
            result = 1;
        }
        // Posted on both outcomes, so the handler always gets a chance to dismiss the progress
        // dialog.
        Message message = new Message();
        message.what = result;
        session.messageHandler.sendMessage(message);
    }
}
