/*
 * A click handler that closes the fragment's clear dialog, shows a spinner that cannot be
 * cancelled with the deleting message, and then reloads the comments.
 */
package com.ralderia.view.reply;

import android.app.ProgressDialog;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;

class DeleteAllClickListener implements View.OnClickListener {
    final CommentsFragment owner;

    DeleteAllClickListener(CommentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Unlike the confirm handler of the single delete, this path does not check the click
        // throttle and does not clear the adapter's selection before reloading.
        owner.clearDialog.dismiss();
        owner.progressDialog = new ProgressDialog(owner.getActivity());
        owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setIndeterminate(false);
        owner.progressDialog.setMessage(owner.getActivity().
                getString(AppResource.getResourceId(AppResource.R2.string,
                        "rv_panel_annot_deleting", R.string.rv_panel_annot_deleting)));
        owner.progressDialog.show();
        owner.reloadComments();
    }
}
