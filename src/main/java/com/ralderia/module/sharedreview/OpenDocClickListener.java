/*
 * Handles a tap on the document name in DocInfoDialog. If a document is already open it only
 * dismisses the dialog; otherwise it starts the reader activity on that document.
 */
package com.ralderia.module.sharedreview;

import android.content.Intent;
import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.read.RD_ReadActivity;

class OpenDocClickListener implements View.OnClickListener {
    final DocInfoDialog dialog;

    OpenDocClickListener(DocInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (AppHub.getInstance().getReaderManager().getDocManager().getCurrentDocument() != null) {
            this.dialog.dismiss();
        } else {
            Intent intent = new Intent();
            // The document name at index 1 of docInfoValues is passed as the filePath extra.
            intent.putExtra("filePath", this.dialog.docInfoValues.get(1));
            intent.setClass(this.dialog.getDialog().getContext(), RD_ReadActivity.class);
            AppHub.getInstance().getHomeManager().getActivity().startActivity(intent);
        }
    }
}
