/*
 * Clears the tool's mLastAnnot and forwards the result to the wrapped callback, if any, with the
 * page retained around both steps. A null page drops the result: mLastAnnot keeps its value and
 * the callback is not called.
 */
package com.ralderia.annot.tm.strikeout;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class StrikeOutForwardCallback implements AnnotResultCallback {
    final AnnotResultCallback mCallback;
    final StrikeOutTool mOwner;

    StrikeOutForwardCallback(StrikeOutTool owner, AnnotResultCallback callback) {
        this.mOwner = owner;
        this.mCallback = callback;
    }

    @Override // com.ralderia.doc.model.AnnotResultCallback
    public void onResult(DM_Event item, boolean success, DM_Page dm_page) {
        if (dm_page != null) {
            dm_page.retain();
            this.mOwner.mLastAnnot = null;
            if (this.mCallback != null) {
                this.mCallback.onResult(item, success, dm_page);
            }
            dm_page.release();
        }
    }
}
