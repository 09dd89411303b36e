/*
 * Handles confirmation of the export-name dialog. The typed name becomes a path in the open
 * document's directory, and the form data is exported there through the annotation handler. If a
 * file already exists at that path, a second dialog asks first. OverwriteConfirmListener or
 * CancelOverwriteListener then finish the job, using this listener's FILLER and the exportPath
 * stored on it.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.ActionDialog;

import java.io.File;
import com.ralderia.doc.model.DM_Document;

class ExportFileClickListener implements View.OnClickListener {

    final com.ralderia.annot.formfiller.FormFiller       FILLER;
    final com.ralderia.view.dialog.ActionDialog             DIALOG;

    ExportFileClickListener(FormFiller filler, ActionDialog dialog) {
        FILLER = filler;
        DIALOG = dialog;
    }

    @Override
    public void onClick(View v) {
        DIALOG.dismiss();

        // The extension is appended only when the name does not already end in ".fdf", compared
        // case-insensitively; e.g. for a document at /x/a.pdf, "data" becomes /x/data.fdf and
        // "data.FDF" stays /x/data.FDF.
        String file = DIALOG.getEditText().getText().toString();
        if (file.toLowerCase().endsWith(".fdf"))
            FILLER.exportPath = new File(FILLER.docView.getDocument().getDocumentInfo().filePath).getParent() + "/" + file;
        else
            FILLER.exportPath = new File(FILLER.docView.getDocument().getDocumentInfo().filePath).getParent() + "/" + file + ".fdf";

        // exportPath is stored on the filler before this check, so the overwrite listeners read
        // the same path later.
        if (new File(FILLER.exportPath).exists()) {
            // Ask before overwriting an existing file
            ActionDialog dlg = new ActionDialog(FILLER.app.getMainFrame().getContext());
            dlg.setTitle(R.string.fm_file_exist);
            dlg.getMessageView().setText(R.string.fx_string_filereplace_warning);
            dlg.getEditText().setVisibility(View.GONE);
            dlg.show();
            // The listeners are attached after show() and act on the buttons of this new prompt,
            // not on the dialog already dismissed above.
            dlg.getPositiveButton().setOnClickListener(new OverwriteConfirmListener(this, dlg));
            dlg.getNegativeButton().setOnClickListener(new CancelOverwriteListener(this, dlg));

        } else {
            FF_Event event = new FF_Event();
            event.mType = 48;
            event.mDatas = new AppParams();
            event.mDatas.setValue(1, FILLER.exportPath);
            // Only a false result has any effect: ExportErrorCallback then shows a toast.
            FILLER.docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, FILLER.getTargetName(), event, new ExportErrorCallback(this));
        }
    }
}
