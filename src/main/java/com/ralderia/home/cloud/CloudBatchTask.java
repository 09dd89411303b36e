/*
 * Uploads a list of files one after another on a worker thread, waiting for each to finish before
 * starting the next. For each file it sets the module's downloadPending flag, starts the upload
 * through the current server's service with a CloudBatchCallback, and polls the flag once a second
 * until that callback clears it. After the last file it dismisses the module's progress dialog on
 * the UI thread.
 */
package com.ralderia.home.cloud;

import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

class CloudBatchTask implements Runnable
{
    final CloudHomeModule owner;
    private List<FileItem> files;
    private int index;
    
    /**
     * The items are copied into a new list, so later changes to the caller's list do not change
     * the batch.
     */
    CloudBatchTask( CloudHomeModule module, List list )
    {
        owner = module;
        files = new ArrayList();
        files.addAll( list );
    }

    public void run( )
    {
        for( index = 0; index < files.size(); index++ )
        {
            // The flag is set before the upload call, so a callback that fires during the call is
            // not overwritten and the wait loop can still end.
            owner.downloadPending = true;
            owner.currentServer.service.upload( owner.currentServer, owner.currentListener, (( FileItem ) files.get( index )).path, 0, new CloudBatchCallback( this )
            );
            // wait until the callback reports that this file is done
            while( owner.downloadPending )
            {
                try
                {
                    Thread.sleep( 1000 );
                }
                catch( InterruptedException e )
                {
                    e.printStackTrace();
                }
            }
        }

        // The dialog is a view object, so it is dismissed through runOnUiThread rather than from
        // this worker thread.
        AppHub.getInstance().getHomeManager().getActivity().runOnUiThread( new DismissDialogTask( this )
        );
    }

}
