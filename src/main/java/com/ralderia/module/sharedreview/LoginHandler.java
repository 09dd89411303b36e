/*
 * Receives the login check result on the looper of the thread that created it and updates the
 * login dialog. It first closes the spinner and unlocks the inputs in every case. On success it
 * saves the credentials to preferences, dismisses the dialog and notifies the result listener. On
 * a failed check it keeps the user name and clears the password for a retry. On a negative result
 * it dismisses the dialog, shows a no-internet toast and notifies the dismiss listener.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;

class LoginHandler extends Handler {
    final SharedReviewDialog dialog;
    final EditText userInput;
    final EditText passwdInput;

    LoginHandler(SharedReviewDialog dialog, EditText userInput, EditText passwdInput) {
        this.dialog = dialog;
        this.userInput = userInput;
        this.passwdInput = passwdInput;
    }

    @Override
    public void handleMessage(Message msg) {
        dialog.progressDialog.dismiss();

        super.handleMessage(msg);
        userInput.setEnabled(true);
        userInput.requestFocus();
        ClickThrottle.showSoftInput(userInput);
        passwdInput.setEnabled(true);
        if (msg.arg1 == SharedReviewDialog.LOGIN_RESULT_OK) {
            AppHub.getInstance().getPrefs().putString(dialog.kModuleName, dialog.kSmbUser, dialog.smbUser);
            AppHub.getInstance().getPrefs().putString(dialog.kModuleName, dialog.kSmbPasswd, dialog.smbPasswd);
            dialog.dismiss();

            if (dialog.resultListener != null)
                dialog.resultListener.onResult(SharedReviewDialog.DismissResult.DISMISS_BY_LOGIN_CANCEL);
        } else if (msg.arg1 == SharedReviewDialog.LOGIN_RESULT_FAIL) {
            userInput.setText(dialog.smbUser);
            // Clearing the password fires ServerPasswdWatcher, which sets smbPasswd to empty and
            // disables OK until a new password is typed.
            passwdInput.setText("");
            passwdInput.requestFocus();
        } else if (msg.arg1 < 0) {
            dialog.dismiss();
            AppHub.getInstance().getDialogManager().showToast(AppResource.getResId(AppResource.R2.string, "rv_sharereview_toast_internetdisable", R.string.rv_sharereview_toast_internetdisable), 0);

            if (dialog.dismissListener != null)
                dialog.dismissListener.onResult(SharedReviewDialog.DismissResult.DISMISS_BY_LOGIN_CANCEL);
        }
    }
}
