/*
 * Static entry points for the local file actions. The rename and new-folder dialogs share one
 * shape: an ActionDialog with its message hidden and an input whose watcher strips disallowed
 * characters. That watcher enables OK only for a non-blank name, and the OK listener does the file
 * work and reports to the given Handler. The delete dialog only asks for confirmation and then
 * runs the caller's callback. showFileBrowser opens a FileBrowserDialog for a FileOperationHost.
 */
package com.ralderia.home.actions;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

class FileOperationDialogs {
    /**
     * Holds the most recently opened browser; each showFileBrowser call replaces it.
     */
    public static FileBrowserDialog browserDialog = null;

    /** Shows a dialog for renaming the given file or folder. */
    public static void showRenameDialog(final FragmentActivity activity, final Handler handler, final FileItem item) {
        // A null argument, or a path that no longer exists, means no dialog is shown.
        if ((handler == null) || (item == null) || (activity == null))
            return;
        final File file = new File(item.path);
        if (!file.exists())
            return;
        final ActionDialog renameDialog = new ActionDialog(activity);
        renameDialog.getMessageView().setVisibility(View.GONE);
        EditText renameEdit = renameDialog.getInputView();
        renameEdit.setOnKeyListener(new RenameKeyListener());
        Button renameConfirm = renameDialog.getOkButton();
        // OK starts disabled. The watcher is attached only after the name is prefilled, so OK
        // stays disabled until the user edits the text.
        renameConfirm.setEnabled(false);
        Button renameCancel = renameDialog.getCancelButton();
        if (file.isFile()) {
            // Files are prefilled without their extension, so report.pdf shows as report, and
            // RenameClickListener adds the extension back. An entry that is neither a file nor a
            // directory opens no dialog.
            renameEdit.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));
        } else if (file.isDirectory()) {
            renameEdit.setText(file.getName());
        } else {
            return;
        }
        renameEdit.setSelectAllOnFocus(true);
        renameDialog.setTitleRes(R.string.fx_string_rename);
        renameEdit.addTextChangedListener(new RenameTextWatcher(renameEdit, renameConfirm));
        renameCancel.setOnClickListener(new RenameCancelClickListener(renameDialog));
        renameConfirm.setOnClickListener(new RenameClickListener(renameEdit, file, item, handler, renameDialog));
        renameDialog.showDialog();
        ClickThrottle.showSoftInput(renameEdit);
    }

    /** Shows a dialog for creating a folder inside the given path. */
    public static void showNewFolderDialog(final FragmentActivity activity, final Handler handler, final String parentPath) {
        // Only a missing parent folder stops this dialog from opening.
        File file = new File(parentPath);
        if (!file.exists())
            return;
        final ActionDialog dialog = new ActionDialog(activity);
        dialog.getMessageView().setVisibility(View.GONE);
        EditText inputEdit = dialog.getInputView();
        inputEdit.setOnKeyListener(new NewFolderKeyListener());
        Button action = dialog.getOkButton();
        action.setEnabled(false);
        Button cancel = dialog.getCancelButton();
        // The field starts empty with only a hint, so OK stays disabled until a name is typed.
        inputEdit.setHint(R.string.fm_folder_name);
        dialog.setTitleRes(R.string.fm_new_folder);
        inputEdit.addTextChangedListener(new NewFolderTextWatcher(inputEdit, action));
        cancel.setOnClickListener(new NewFolderCancelClickListener(dialog));
        action.setOnClickListener(new NewFolderClickListener(inputEdit, parentPath, handler, dialog));
        dialog.showDialog();
        ClickThrottle.showSoftInput(inputEdit);
    }

    /** Shows a delete confirmation; the callback runs once it is confirmed. */
    public static void showDeleteDialog(final FragmentActivity activity, final View.OnClickListener callback) {
        ActionDialog dialog = new ActionDialog(activity);
        Button action = dialog.getOkButton();
        Button cancel = dialog.getCancelButton();
        // Only confirming runs the callback, after the dialog closes; cancel just closes it.
        action.setOnClickListener(new DeleteConfirmClickListener(dialog, callback));
        cancel.setOnClickListener(new DeleteCancelClickListener(dialog));
        dialog.getMessageView().setText(R.string.cloud_delete_tips);
        dialog.setTitleRes(R.string.cloud_delete_tv);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.showDialog();
    }

    /** Opens a folder browser for choosing a destination path. */
    public static void showFileBrowser(FileOperationHost host) {
        // The dialog's context is the home activity, not a passed-in one. setHost builds the view
        // before showDialog runs.
        browserDialog = new FileBrowserDialog(AppHub.getInstance().getHomeManager().getActivity());
        browserDialog.setHost(host);
        browserDialog.showDialog();
    }
}
