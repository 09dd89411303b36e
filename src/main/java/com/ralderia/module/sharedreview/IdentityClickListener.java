/*
 * Handles the two buttons of the identity dialog that SharedReviewDialog builds. OK trims and
 * validates the email that the text watchers stored on the dialog, then copies the three optional
 * fields from their inputs and saves all five values to preferences. When a document is open, it
 * also sets the navigator identity, then it dismisses the dialog and reports to the result
 * listener. Cancel clears the identity and reports to the dismiss listener instead.
 */
package com.ralderia.module.sharedreview;

import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.common.DialogListener;

class IdentityClickListener implements DialogListener {
    final SharedReviewDialog dialog;
    final EditText titleInput;
    final EditText orgNameInput;
    final EditText orgUnitInput;

    IdentityClickListener(SharedReviewDialog dialog, EditText titleInput, EditText orgNameInput, EditText orgUnitInput) {
        this.dialog = dialog;
        this.titleInput = titleInput;
        this.orgNameInput = orgNameInput;
        this.orgUnitInput = orgUnitInput;
    }

    public void onBackClick() {
    }

    public void onButtonClick(long which) {
        if (which == 4L) {
            // The trimmed email is the value that is validated and saved, so spaces around the
            // typed address never reach preferences.
            dialog.reviewEmail = dialog.reviewEmail.trim();
            if (!dialog.isValidEmail(dialog.reviewEmail)) {
                // On an invalid email the dialog stays open and nothing is saved, so the user can
                // correct the field.
                AppHub.getInstance().getDialogManager().showToast(AppResource.getResId(AppResource.R2.string, "rv_sharereview_toast_emailstring", R.string.rv_sharereview_toast_emailstring), 0);
            } else {
                // Only title and organization are read from inputs here; reviewer id and email are
                // already on the dialog through their watchers.
                dialog.reviewTitle = titleInput.getText().toString();
                dialog.organizationName = orgNameInput.getText().toString();
                dialog.organizationUnit = orgUnitInput.getText().toString();

                AppHub.getInstance().getPrefs().putString(dialog.kModuleName, dialog.kReviewerID, dialog.reviewerId);
                AppHub.getInstance().getPrefs().putString(dialog.kModuleName, dialog.kReviewTitle, dialog.reviewTitle);
                AppHub.getInstance().getPrefs().putString(dialog.kModuleName, dialog.kOrganizationName, dialog.organizationName);
                AppHub.getInstance().getPrefs().putString(dialog.kModuleName, dialog.kOrganizationUnit, dialog.organizationUnit);
                AppHub.getInstance().getPrefs().putString(dialog.kModuleName, dialog.kReviewEmail, dialog.reviewEmail);

                // The identity is the id followed by the email in parentheses, so id rv1 with
                // email E gives rv1(E).
                if (AppHub.getInstance().getReaderManager().getDocManager().getCurrentDoc() != null)
                    AppHub.getInstance().getNavigator().setIdentity(dialog.reviewerId + "(" + dialog.reviewEmail + ")");

                dialog.dismiss();

                if (dialog.resultListener != null)
                    dialog.resultListener.onResult(SharedReviewDialog.DismissResult.DISMISS_BY_OK);
            }
        } else if (which == 1L) {
            // Cancel clears the identity whether or not a document is open.
            AppHub.getInstance().getNavigator().setIdentity("");
            dialog.dismiss();
            if (dialog.dismissListener != null)
                dialog.dismissListener.onResult(SharedReviewDialog.DismissResult.DISMISS_BY_CANCEL);
        }
    }
}
