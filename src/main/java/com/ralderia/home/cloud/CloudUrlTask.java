/*
 * Fetches a share link for one file from the current server on a worker thread. It posts a message
 * to the module's fileHandler with the caller's what code, the file as obj, and the link under the
 * "url" key of the message data.
 */
package com.ralderia.home.cloud;

import android.os.Bundle;
import android.os.Message;

class CloudUrlTask implements Runnable
{
    final CloudHomeModule owner;
    private CloudFile2 item;
    private String url;
    private int what;
    
    public CloudUrlTask( CloudHomeModule module, int what, CloudFile2 item )
    {
        owner = module;
        this.what = what;
        this.item = item;
    }

    public void run( )
    {
        url = owner.currentServer.service.getShareLink( owner.currentServer, item );
        Message message = new Message();
        Bundle bundle = new Bundle();
        // The service's return value is stored as is, so a null link reaches the handler as null.
        bundle.putCharSequence( "url", url );        
        message.what = what;
        message.obj = item;
        message.setData( bundle );
        owner.fileHandler.sendMessage( message );
    }
  
}
