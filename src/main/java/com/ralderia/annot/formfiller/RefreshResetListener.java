/*
 * Render callback handed out by FieldRegionRefresher; it clears the filler's refreshing flag
 * whatever the result, so the next field refresh may request a render.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RefreshResetListener implements AnnotResultCallback
{
    final FieldRegionRefresher parent;

    RefreshResetListener(FieldRegionRefresher parent)
    {
        this.parent = parent;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page)
    {
        parent.filler.refreshing = false;
    }
}
