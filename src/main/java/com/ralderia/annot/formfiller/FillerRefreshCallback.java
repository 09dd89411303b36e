/*
 * Callback that FillerRefreshTask passes to runWithCallback; whatever the result, a failure
 * included, it turns filler interaction back on.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FillerRefreshCallback implements AnnotResultCallback
{
    final FillerRefreshTask task;

    FillerRefreshCallback(FillerRefreshTask task)
    {
        this.task = task;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page)
    {
        task.filler.interactive = true;
    }
}
