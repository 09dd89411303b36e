/*
 * Exchanges the authorised request token for an access token through session.fetchAccessToken. On
 * success it adds a CloudItem for the account to session.accountList and writes the server name,
 * tokens and user to the "cloudserver" table, first deleting any row for the same server and user.
 * It then posts 0 or 1 to session.listHandler.
 */
package com.ralderia.home.cloud.auth;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.home.cloud.CloudItem;

class SaveServerTask implements Runnable
{
    final KuaiPanCloud session;
    private int status;

    SaveServerTask(KuaiPanCloud pSession)
    {
        session = pSession;
        status = 0;
    }

    @Override
    public void run()
    {
        // The local status, not the field, is the value that gets sent: 0 when fetchAccessToken
        // returns 0, otherwise 1.
        int status = session.fetchAccessToken();

        if (status == 0)
        {
            CloudItem accountItem = new CloudItem();
            accountItem.service = session;
            // CloudItem's fields are reused here: parentPath holds the access token, ownerId holds
            // its secret, and path and id hold the user name.
            accountItem.parentPath = session.accessToken;
            accountItem.ownerId = session.accessTokenSecret;
            accountItem.size = "";
            accountItem.path = session.userName;
            accountItem.id = session.userName;
            session.accountList.add(accountItem);

            ContentValues values = new ContentValues();
            values.put("servername", session.getName());
            values.put("accesstoken", session.accessToken);
            values.put("accesssecret", session.accessTokenSecret);
            values.put("user_id", session.userName);
            // This looks up an existing row for the same server name and user, so the account is
            // stored once.
            Cursor cursor = AppHub.getInstance().getSessionStore().query("cloudserver", null, "servername = ? AND user_id = ?", new String[] {session.getName(), session.userName}, null, null, null);
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                AppHub.getInstance().getSessionStore().delete("cloudserver", "_id", new String[] {"" + id});
            }
            AppHub.getInstance().getSessionStore().insert("cloudserver", values);
            // The cursor stays open until after the delete and insert, and it is closed only on
            // the success path.
            cursor.close();
        }
        else
        {
            status = 1;
        }
        Message msg = new Message();
        msg.what = status;
        session.listHandler.sendMessage(msg);
    }
}
