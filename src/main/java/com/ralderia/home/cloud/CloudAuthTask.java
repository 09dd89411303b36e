package com.ralderia.home.cloud;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * Runs the account's service on one file plus the owner's selected items, then reports to
 * refreshHandler.
 */
class CloudAuthTask implements Runnable
{
    final CloudHomeModule owner;
    CloudItem account;
    CloudFile2 item;
    
    CloudAuthTask( CloudHomeModule module, CloudItem account, CloudFile2 item )
    {
        owner = module;
        this.item = item;
        this.account = account;
    }

    public void run( )
    {
        Message message = new Message();
        int result = 0;
        CloudItem server = account;
        result = server.service.listFiles( account, item, owner.selectedItems, owner.taskCallback );
        // 13: the server asks for the account to be authorized again
        if( result == 13 )
        {
            AppHub.getInstance().getDialogManager().showToast( AppHub.getInstance().getContext().getString( R.string.cloud_reoath) );
            Cursor cursor = AppHub.getInstance().getSessionStore().query( "cloudserver", null, "servername = ? AND user_id = ?", 
                    new String[] { server.service.getName(), server.path }, null, null, null );
            // Assumes a row exists for this server name and user.
            cursor.moveToFirst();
            int id = cursor.getInt( cursor.getColumnIndexOrThrow( "_id" ) );
            ContentValues values = new ContentValues();
            values.put("_id", String.valueOf( id ));
            AppHub.getInstance().getSessionStore().update("cloudserver", values );
            cursor.close();
        }
        // 13 is passed on, so the handler shows the account list again; any other nonzero result is
        // reported as 8. Only success carries the file as obj.
        if( result != 0 )
            message.what = result == 13 ? 13 : 8;
        else {
            message.what = 0;
            message.obj = item;
        }
        owner.refreshHandler.sendMessage( message );
    }  
}
