/*
 * Maps per-row actions onto dialogs owned by the module. The delete and rename dialogs open only
 * while dialogShowing is false, and the flag is set right after show(). The long-press share
 * chooser has no such guard. The chosen share option travels with the item through
 * CloudShareDialogListener.
 */
package com.ralderia.home.cloud;

import android.app.AlertDialog;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.FileItemListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-item menu actions of the row's function panel. The selected callback (delete) opens the
 * delete dialog, the deselected callback (rename) opens the rename dialog, and a long press offers
 * sharing.
 */
class CloudItemMenuListener implements FileItemListener {
    final CloudHomeModule owner;

    CloudItemMenuListener(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void onItemOpen(FileItem fileItem) {
    }

    @Override
    public void onItemSelected(FileItem fileItem) {
        if (!this.owner.dialogShowing) {
            // createDeleteDialog takes a list, so the single item is wrapped in a one-element
            // list.
            List<CloudFile2> list = new ArrayList(0);
            list.add((CloudFile2) fileItem);
            this.owner.createDeleteDialog(list).show();
            this.owner.dialogShowing = true;
        }
    }

    @Override
    public void onItemDeselected(FileItem fileItem) {
        if (!this.owner.dialogShowing) {
            this.owner.createRenameDialog((CloudFile2) fileItem).show();
            this.owner.dialogShowing = true;
        }
    }

    @Override
    public void onItemLongPressed(FileItem fileItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppHub.getInstance().getHomeManager().getActivity());
        // The option order sets the index passed as which into CloudUrlTask;
        // CloudShareResultHandler treats 0 as the mail share and 1 as the clipboard copy.
        builder.setItems(new String[]{AppHub.getInstance().getContext().getString(R.string.cloud_share_mail),
                AppHub.getInstance().getContext().getString(R.string.cloud_share_clip)}, new CloudShareDialogListener(this, fileItem));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
