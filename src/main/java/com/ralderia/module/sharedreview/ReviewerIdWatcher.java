/*
 * Copies each edit of the reviewer id field into the dialog and enables OK only while id and email
 * are both non-empty, the same rule ReviewEmailWatcher applies.
 */
package com.ralderia.module.sharedreview;

import android.text.Editable;
import android.text.TextWatcher;

class ReviewerIdWatcher implements TextWatcher {
    final SharedReviewDialog dialog;

    ReviewerIdWatcher(SharedReviewDialog dialog) {
        this.dialog = dialog;
    }

    public void afterTextChanged(Editable s) {
        dialog.reviewerId = s.toString();
        // Because both watchers apply one rule, OK depends only on the two current values,
        // whichever field changed last.
        if (dialog.reviewerId != null && dialog.reviewEmail != null && dialog.reviewerId.length() > 0 && dialog.reviewEmail.length() > 0)
            dialog.setButtonEnabled(true, 4L);
        else
            dialog.setButtonEnabled(false, 4L);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
