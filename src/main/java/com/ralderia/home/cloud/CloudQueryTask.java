/*
 * Renames a file on the current server to the given keyword from a worker thread. It then posts
 * the service's integer result as the message code to the module's taskHandler.
 */
package com.ralderia.home.cloud;

import android.os.Message;

class CloudQueryTask implements Runnable
{
    final CloudHomeModule owner;    
    private String keyword;
    private CloudFile2 item;
    private int result;
    
    public CloudQueryTask( CloudHomeModule module, String keyword, CloudFile2 item )
    {
        owner = module;
        this.keyword = keyword;
        this.item = item;
    }

    public void run( )
    {
        result = owner.currentServer.service.rename( owner.currentServer, item, keyword );
        Message message = new Message();
        message.what = result;
        owner.taskHandler.sendMessage( message );
    }
    
}
