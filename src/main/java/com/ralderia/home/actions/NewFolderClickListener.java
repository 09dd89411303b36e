/*
 * Creates the folder typed into the new-folder dialog inside parentPath. It then sends the Handler
 * message 11007 with a FileItem describing the new folder. When needed it shows an already-exists
 * or creation-failed message, and the dialog closes in every case after a non-throttled click.
 */
package com.ralderia.home.actions;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

final class NewFolderClickListener implements View.OnClickListener {
    final EditText nameInput;
    final String parentPath;
    final Handler handler;
    final ActionDialog dialog;

    NewFolderClickListener(EditText nameInput, String parentPath, Handler handler, ActionDialog dialog) {
        this.nameInput = nameInput;
        this.parentPath = parentPath;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastDoubleClick())
            return;
        // Trimmed so leading or trailing spaces never reach the folder name. The text watcher has
        // already removed separators and the other stripped characters.
        String newName = nameInput.getText().toString().trim();
        File newFile = new File(parentPath + File.separator + newName);
        File canonical = newFile;
        // For example, parent /sdcard/Docs and name a give /sdcard/Docs/a. The canonical form is
        // used for the existence check and the reported paths; if canonicalisation throws, the
        // plain path is used instead.
        try {
            canonical = newFile.getCanonicalFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (canonical.exists()) {
            AppHub.getInstance().getDialogManager().showMessage(R.string.fm_floder_exist);
        } else {
            // mkdir creates only this one folder, not missing parents.
            if (newFile.mkdir() && (handler != null)) {
                FileItem newItem = new FileItem();
                newItem.fullPath = canonical.getParent();
                newItem.path = canonical.getPath();
                newItem.name = canonical.getName();
                newItem.date = ClickThrottle.formatDate(canonical.lastModified());
                newItem.size = canonical.lastModified();
                newItem.flags = 16;
                handler.obtainMessage(11007, newItem).sendToTarget();
            } else {
                AppHub.getInstance().getDialogManager().showMessage(R.string.cloud_createfailed);
            }
        }
        dialog.dismissDialog();
    }
}
