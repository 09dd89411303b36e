/*
 * Result callback for the overwrite export that ignores the outcome, so a failed overwrite shows
 * no toast, unlike ExportErrorCallback.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class NoOpExportCallback implements AnnotResultCallback {

    final OverwriteConfirmListener       PARENT;

    NoOpExportCallback(OverwriteConfirmListener parent) {
        PARENT = parent;
    }

    @Override
    public void onResult(DM_Event e, boolean result, DM_Page page) {
    }
}
