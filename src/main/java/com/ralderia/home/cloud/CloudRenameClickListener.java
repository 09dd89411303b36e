/*
 * Confirm action of the rename dialog. It ignores an empty name; otherwise it closes the dialog,
 * shows rename progress and runs CloudQueryTask on a worker thread with the new name and the item
 * being renamed.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

class CloudRenameClickListener implements View.OnClickListener {
    final CloudHomeModule owner;
    final EditText input;
    final ActionDialog dialog;
    final CloudFile2 item;

    CloudRenameClickListener(CloudHomeModule module, EditText editText, ActionDialog actionDialog, CloudFile2 cloudFile2) {
        owner = module;
        input = editText;
        dialog = actionDialog;
        item = cloudFile2;
    }

    @Override
    public void onClick(View view) {
        String name = input.getText().toString();
        // Returning here keeps the dialog open with no progress shown.
        if (name.equals("") || name == "") {
            return;
        }
        dialog.dismiss();
        CloudHomeModule cloudHomeModule = owner;
        cloudHomeModule.showProgress(R.string.cloud_rename);
        // When renameSuffix is set it is appended; for example, 'notes' with suffix '.pdf' is sent
        // as 'notes.pdf', and a null suffix sends the name as typed.
        if (owner.renameSuffix == null) {
            AppHub.getInstance().getSettings().runInThread(new CloudQueryTask(owner, name, item), true);
        } else {
            AppHub.getInstance().getSettings().runInThread(new CloudQueryTask(owner, name + owner.renameSuffix, item), true);
        }
    }
}
