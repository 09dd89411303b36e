/*
 * Runs when the user confirms the delete dialog opened from the local toolbar. It shows a deleting
 * progress dialog, then passes the LocalTab's handler and checked items to FileDeleter.
 */
package com.ralderia.home.actions;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ProgressDialogFragment;

class DeleteConfirmListener implements View.OnClickListener {
    final ToolbarClickListener owner;

    DeleteConfirmListener(ToolbarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ProgressDialogFragment.showProgress(
                AppHub.getInstance().getHomeManager().getActivity(),
                AppResource.getString("fm_deleting", R.string.fm_deleting));
        // The checked items are read at click time, not when the dialog opened.
        FileDeleter.delete(owner.owner.handler,
                owner.owner.fileAdapter.getCheckedItems());
    }
}
