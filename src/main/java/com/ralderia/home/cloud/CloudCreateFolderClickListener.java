/*
 * Confirm action for a name-entry dialog. It reads the typed name and, if the name is non-empty,
 * closes the dialog, shows a create progress indicator and runs CloudListTask with that name on a
 * worker thread.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

class CloudCreateFolderClickListener implements View.OnClickListener {
    final CloudHomeModule owner;
    final EditText input;
    final ActionDialog dialog;

    CloudCreateFolderClickListener(CloudHomeModule module, EditText editText, ActionDialog actionDialog) {
        owner = module;
        input = editText;
        dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        String name = input.getText().toString();
        // An empty name returns early and leaves the dialog open, so the user can keep typing.
        if (name.equals("") || name == "") {
            return;
        }
        dialog.dismiss();
        CloudHomeModule cloudHomeModule = owner;
        cloudHomeModule.showProgress(R.string.cloud_create);
        AppHub.getInstance().getSettings().runInThread(new CloudListTask(owner, name), true);
    }
}
