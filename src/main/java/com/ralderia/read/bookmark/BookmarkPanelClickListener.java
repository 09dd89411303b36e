package com.ralderia.read.bookmark;

import android.view.View;

/**
 * Any click on the attached view dismisses the controller's panel popup.
 */
class BookmarkPanelClickListener implements View.OnClickListener {
    final BookmarkController controller;

    BookmarkPanelClickListener(BookmarkController bookmarkController) {
        this.controller = bookmarkController;
    }

    @Override
    public void onClick(View view) {
        this.controller.panel.popup.dismiss();
    }
}
