/*
 * Closes its DocInfoDialog on both the back action and the button click, and ignores the click
 * time it receives.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.view.dialog.common.DialogListener;

class DismissListener implements DialogListener {
    final DocInfoDialog dialog;

    DismissListener(DocInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBackClick() {
        this.dialog.dismiss();
    }

    @Override
    public void onButtonClick(long when) {
        this.dialog.dismiss();
    }
}
