/*
 * Handles the positive button of the overwrite prompt. It sends the same export event as
 * ExportFileClickListener to the path already stored on the filler, then dismisses the prompt and
 * sets the filler's exportConfirmed flag.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.doc.model.DM_Document;

class OverwriteConfirmListener implements View.OnClickListener {

    final ExportFileClickListener        PARENT;
    final com.ralderia.view.dialog.ActionDialog                     DIALOG;

    OverwriteConfirmListener(ExportFileClickListener parent, ActionDialog dialog) {
        PARENT = parent;
        DIALOG = dialog;
    }

    @Override
    public void onClick(View v) {
        FF_Event event = new FF_Event();
        event.mType = 48;
        event.mDatas = new AppParams();
        event.mDatas.setValue(1, PARENT.FILLER.exportPath);
        // The path comes from the filler, where ExportFileClickListener stored it before opening
        // this prompt.
        PARENT.FILLER.docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, PARENT.FILLER.getTargetName(), event, new NoOpExportCallback(this));
        DIALOG.dismiss();

        // The flag is set right after the event is sent, whatever the export's outcome, since the
        // callback reports nothing back.
        PARENT.FILLER.exportConfirmed = true;
    }
}
