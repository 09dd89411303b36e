/*
 * Result callback for clearing. When a page is given, it drops the controller's current annotation
 * and forwards the result, whatever its success value, to the wrapped callback.
 */
package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UnderlineClearCallback implements AnnotResultCallback {
    final UnderlineController owner;
    final AnnotResultCallback callback;

    UnderlineClearCallback(UnderlineController underlineController, AnnotResultCallback resultCallback) {
        owner = underlineController;
        callback = resultCallback;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // A null page skips everything, including the wrapped callback.
        if (page != null) {
            page.retain();
            owner.currentAnnot = null;
            if (callback != null) {
                callback.onResult(event, success, page);
            }
            page.release();
        }
    }

}
