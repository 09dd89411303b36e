/*
 * Runs on the UI thread after CloudBatchTask's last file and dismisses the module's progress
 * dialog.
 */
package com.ralderia.home.cloud;

class DismissDialogTask implements Runnable
{
    final CloudBatchTask owner;
    
    DismissDialogTask( CloudBatchTask task )
    {
        owner = task;
    }

    public void run()
    {
        owner.owner.progressDialog.dismiss();
    }

}
