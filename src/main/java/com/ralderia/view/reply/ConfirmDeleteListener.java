/*
 * Confirm handler of the delete dialog. Unless the click throttle blocks it, it clears the
 * adapter's selection, sorts the fragment's items, closes the dialog, shows a spinner that cannot
 * be cancelled with the deleting message, and then reloads the comments.
 */
package com.ralderia.view.reply;

import android.app.ProgressDialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;

import java.util.Collections;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isBlocked()) {
            owner.owner.adapter.clearSelection();
            Collections.sort(owner.owner.items);
            owner.owner.actionDialog.dismiss();
            // A new progress dialog replaces the fragment's field on each confirm. It is left
            // showing here, so it has to be closed after the reload finishes.
            owner.owner.progressDialog = new ProgressDialog(owner.owner.getActivity());
            owner.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            owner.owner.progressDialog.setCancelable(false);
            owner.owner.progressDialog.setIndeterminate(false);
            owner.owner.progressDialog.setMessage(owner.owner.getActivity().
                    getString(AppResource.getResourceId(AppResource.R2.string,
                            "rv_panel_annot_deleting", R.string.rv_panel_annot_deleting)));
            owner.owner.progressDialog.show();
            owner.owner.reloadComments();
        }
    }
}
