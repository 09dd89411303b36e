/*
 * Handles the browser dialog's buttons. 1L only dismisses; 32L or 64L, the copy and move buttons,
 * first pass the currently shown path to the host.
 */
package com.ralderia.home.actions;

import com.ralderia.view.dialog.common.DialogListener;

class FileOperationResultListener implements DialogListener {
    final FileBrowserDialog owner;

    FileOperationResultListener(FileBrowserDialog outer) {
        owner = outer;
    }

    @Override
    public void onBackClick() {
    }

    @Override
    public void onButtonClick(long which) {
        if (which == 1L) {
            owner.dismiss();
        } else if (which == 32L || which == 64L) {
            if(owner.host != null){
                owner.host.onPathChosen(owner.fileListView.getPath());
            }
            owner.dismiss();
        }
    }
}
