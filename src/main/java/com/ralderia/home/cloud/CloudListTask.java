/*
 * Creates a folder at the given path on the current server from a worker thread. It posts the
 * service's integer result as the message code to the module's uploadHandler, which processes it
 * on that handler's thread.
 */
package com.ralderia.home.cloud;

import android.os.Message;

class CloudListTask implements Runnable
{
    final CloudHomeModule owner;    
    private String path;
    private int result;
    
    public CloudListTask( CloudHomeModule module, String path )
    {
        owner = module;
        this.path = path;
    }

    public void run( )
    {
        result = owner.currentServer.service.newFolder( owner.currentServer, owner.currentListener, path );
        Message message = new Message();
        message.what = result;
        owner.uploadHandler.sendMessage( message );
    }
}
