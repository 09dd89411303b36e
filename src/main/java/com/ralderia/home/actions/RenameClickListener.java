/*
 * Renames the chosen file or folder to the typed name within the same parent folder. On success it
 * notifies the plugins, updates the FileItem in place and sends it to the Handler as message
 * 11006. On failure it shows an error. After either outcome the dialog closes.
 */
package com.ralderia.home.actions;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

final class RenameClickListener implements View.OnClickListener {

    final EditText nameInput;
    final File file;
    final FileItem entry;
    final Handler handler;
    final ActionDialog dialog;

    RenameClickListener(EditText nameInput, File file, FileItem entry, Handler handler, ActionDialog dialog) {
        this.nameInput = nameInput;
        this.file = file;
        this.entry = entry;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastDoubleClick())
            return;
        String newName = nameInput.getText().toString().trim();
        String newPath;
        // Folders use the typed name as is. Files get their old extension back, because the dialog
        // showed the name without it: typing summary for report.pdf gives summary.pdf.
        if (file.isDirectory()) {
            newPath = file.getParent() + File.separator + newName;
        } else {
            String ext = FileUtil.getExtension(entry.path);
            if (ext != "")
                ext = "." + ext;
            newPath = file.getParent() + File.separator + newName + ext;
        }

        File frename = new File(newPath);
        if (frename.exists()) {
            // Stops whenever the target exists, the item's own name included, so no other file is
            // replaced. The dialog stays open in this case.
            if (frename.isDirectory()) {
                AppHub.getInstance().getDialogManager().showMessage(R.string.fm_floder_exist);
            } else {
                AppHub.getInstance().getDialogManager().showMessage(R.string.fm_file_exist);
            }
            return;
        }

        if (file.renameTo(frename)) {
            // The plugins receive the new path first and the old entry.path second, so this call
            // has to come before entry.path is overwritten.
            AppHub.getInstance().getPlugins().onFileRenamed(frename.isDirectory(), newPath, entry.path);
            entry.name = frename.getName();
            entry.path = frename.getPath();
            if (frename.isFile())
                entry.size = frename.length();
            entry.date = ClickThrottle.formatDate(frename.lastModified());
            // The same FileItem object is sent, so the receiver sees the updated name, path and
            // date.
            handler.obtainMessage(11006, entry).sendToTarget();
        } else {
            AppHub.getInstance().getDialogManager().showMessage(R.string.cloud_renamefailed);
        }
        dialog.dismissDialog();
    }
}
