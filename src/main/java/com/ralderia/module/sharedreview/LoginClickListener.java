/*
 * Drives the login dialog's buttons. OK locks both inputs, hands the typed credentials and an
 * empty host list to the account service, and posts the check task to the dialog's background
 * handler. It then shows a cancelable spinner until LoginHandler receives the result. Cancel
 * removes the task, dismisses the dialog and reports DISMISS_BY_LOGIN_CANCEL to the dismiss
 * listener.
 */
package com.ralderia.module.sharedreview;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import java.util.ArrayList;
import com.ralderia.view.dialog.common.DialogListener;

class LoginClickListener implements DialogListener {
    final SharedReviewDialog dialog;
    final EditText userInput;
    final EditText passwdInput;
    final Runnable successTask;

    LoginClickListener(SharedReviewDialog dialog, EditText userInput, EditText passwdInput, Runnable successTask) {
        this.dialog = dialog;
        this.userInput = userInput;
        this.passwdInput = passwdInput;
        this.successTask = successTask;
    }

    public void onBackClick() {
    }

    public void onButtonClick(long which) {
        if (which == 4L) {
            // The inputs stay disabled until LoginHandler re-enables them, so the credentials
            // cannot be edited while the check runs.
            userInput.setEnabled(false);
            passwdInput.setEnabled(false);
            // smbUser and smbPasswd come from the server watchers, which copy every edit of the
            // two inputs.
            dialog.accountService.setCredentials(dialog.smbUser, dialog.smbPasswd);
            dialog.accountService.setHosts(new ArrayList<String>());

            dialog.handler.post(successTask);
            // show progressdialog to make user to wait
            dialog.progressDialog = new ProgressDialog(AppHub.getInstance().getReaderManager().getMainFrame().getActivity());
            dialog.progressDialog.setMessage(dialog.getDialog().getContext().getString(AppResource.getResId(AppResource.R2.string, "cloud_login", R.string.cloud_login)));
            dialog.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.progressDialog.setCancelable(true);
            dialog.progressDialog.setIndeterminate(false);
            dialog.progressDialog.show();
        } else if (which == 1L) {
            // removeCallbacks only removes a task that is still waiting in the handler's queue.
            dialog.handler.removeCallbacks(successTask);
            dialog.dismiss();
            if (dialog.dismissListener != null)
                dialog.dismissListener.onResult(SharedReviewDialog.DismissResult.DISMISS_BY_LOGIN_CANCEL);
        }
    }
}
