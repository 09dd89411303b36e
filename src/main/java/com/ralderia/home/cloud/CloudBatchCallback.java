/*
 * onDone clears the module's downloadPending flag, which lets CloudBatchTask's polling loop move
 * on to the next file.
 */
package com.ralderia.home.cloud;

class CloudBatchCallback implements CloudCallback2
{
    final CloudBatchTask owner;
    
    CloudBatchCallback( CloudBatchTask task )
    {
        owner = task;
    }

    /**
     * No lookup happens here; null is returned for every pair.
     */
    @Override
    public CloudItem findTask( String first, String second )
    {
        return null;
    }

    @Override
    public void onDone()
    {
        owner.owner.downloadPending = false;
    }

}
