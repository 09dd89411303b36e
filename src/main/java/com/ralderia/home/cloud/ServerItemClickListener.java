/*
 * Handles clicks in the cloud server list. The extra row past the last server switches the module
 * to view mode 1. A server row becomes the current server, and its root folder is loaded on a
 * worker thread. The server's lastlog column in the session store is then set to the current time.
 */
package com.ralderia.home.cloud;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class ServerItemClickListener implements AdapterView.OnItemClickListener
{
	final CloudHomeModule owner;
	ServerItemClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The extra row sits just past the servers. For example, with 2 servers, position 2 opens
		// mode 1.
		if( position == owner.cloudServers.size() )
		{
			owner.setViewMode(1);
		}
		else
		{
			owner.showProgress(R.string.cloud_refresh);
			// currentServer is set before the task is queued, and the query below reads it.
			owner.currentServer = owner.cloudServers.get(position);
			CloudFile2 file = new CloudFile2();
			file.path = "/";
			file.encodedPath = "/";		
			// The task starts at the root, with both path and encodedPath set to "/".
			AppHub.getInstance().getSettings().runInThread(new CloudAuthTask(owner, owner.cloudServers.get(position), file),false);
			// Finds the stored row for this server by its service name and user id, to get its
			// _id.
			Cursor cursor = AppHub.getInstance().getSessionStore().query(
					  "cloudserver",
					  null,
					  "servername = ? AND user_id = ?",
					  new String[] {
						  owner.currentServer.service.getName(),
						  owner.currentServer.id
					  },
					  null,
					  null,
					  null
					  );
			int nId;
			// Reads _id from the first matching row, and the finally block closes the cursor even
			// if reading throws.
			try
			{
				cursor.moveToFirst();
				nId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			}
			finally
			{
				cursor.close();
			}
			// The timestamp keeps the pattern's trailing space, so the stored string ends with a
			// space.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss "); 
			String str = simpleDateFormat.format(new Date(System.currentTimeMillis())); 
					
			ContentValues values = new ContentValues();
	        values.put("lastlog", str);
	        String[] whereargs = new String[1];
	        whereargs[0] = String.valueOf(nId);
	        AppHub.getInstance().getSessionStore().update("cloudserver", values, "_id", whereargs);	      
		} 
	}
}
