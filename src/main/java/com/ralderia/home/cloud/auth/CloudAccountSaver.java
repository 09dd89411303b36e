/*
 * Confirms an authorization code through the session. On success it adds the account to the
 * session's in-memory item list and inserts it into the session store's cloudserver table, after
 * first looking up any existing row for the same server name and user id. In every case it sends
 * the result code to the session's authHandler, where 0 means success.
 */
package com.ralderia.home.cloud.auth;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.home.cloud.CloudItem;

class CloudAccountSaver implements Runnable {
	private int resultCode;
	private String authCode;
	final CloudAuthSession2 session;

	public CloudAccountSaver(CloudAuthSession2 cloudauthsession, String code) {
		session = cloudauthsession;
		// -1 is only a starting value, because run always overwrites it before sending.
		resultCode = -1;
		authCode = code;
	}

	@Override
	public void run() {
		resultCode = session.confirmAuth(authCode);
		if (resultCode == 0) {
			CloudItem clouditem = new CloudItem();
			clouditem.service = session;
			clouditem.parentPath = session.accessToken;
			clouditem.ownerId = "";
			clouditem.size = session.accessSecret;
			clouditem.path = session.userId;
			clouditem.id = session.userId;
			session.cloudItems.add(clouditem);
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("servername", session.getServerName());
			contentvalues.put("accesstoken", session.accessToken);
			contentvalues.put("accesssecret", session.accessSecret);
			contentvalues.put("refreshtoken", session.accessSecret);
			contentvalues.put("user_id", session.userId);
			Cursor cursor = AppHub.getInstance().getSessionStore().query("cloudserver", null,
					"servername = ? AND user_id = ?", new String[] { session.getServerName(), session.userId }, null, null, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int i = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				AppHub.getInstance().getSessionStore().delete("cloudserver", "_id", new String[] { String.valueOf(i) });
			}
			AppHub.getInstance().getSessionStore().insert("cloudserver", contentvalues);
			cursor.close();
		} else {
			// Any nonzero confirmation result becomes 1, so the handler only ever receives 0 or 1.
			resultCode = 1;
		}
		Message message = new Message();
		message.what = resultCode;
		session.authHandler.sendMessage(message);
	}
}
