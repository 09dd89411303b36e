/*
 * Result callback for the export event sent by ExportFileClickListener: a false result shows a
 * toast with the export-error string, loaded through the filler's context, and a true result does
 * nothing.
 */
package com.ralderia.annot.formfiller;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ExportErrorCallback implements AnnotResultCallback {

    final ExportFileClickListener        PARENT;

    ExportErrorCallback(ExportFileClickListener parent) {
        PARENT = parent;
    }

    @Override
    public void onResult(DM_Event e, boolean result, DM_Page page) {
        if (!result)
            AppHub.getInstance().getDialogManager().showToast(PARENT.FILLER.context.getResources().getString(R.string.formfiller_export_error));
    }
}
