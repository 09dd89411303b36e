/*
 * Copies the password field into smbPasswd and enables the login OK button only when user and
 * password are both non-empty. The password is not loaded from preferences, so OK stays disabled
 * until one is typed.
 */
package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

class ServerPasswdWatcher implements TextWatcher {
    final SharedReviewDialog dialog;

    ServerPasswdWatcher(SharedReviewDialog dialog) {
        this.dialog = dialog;
    }

    public void afterTextChanged(Editable s) {
        // A null Editable leaves both the stored password and the button state unchanged.
        if (s != null) {
            dialog.smbPasswd = s.toString();

            if (dialog.smbUser == null || dialog.smbPasswd == null || dialog.smbUser.length() <= 0 || dialog.smbPasswd.length() <= 0) {
                dialog.setButtonEnabled(false, 4L);
            } else {
                dialog.setButtonEnabled(true, 4L);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
