package com.ralderia.read.bookmark;

import android.view.View;

/**
 * Any click on the attached view closes the reader's panel that shows the bookmarks.
 */
class BookmarkPanelClickListener implements View.OnClickListener {
    final BookmarkPanel controller;

    BookmarkPanelClickListener(BookmarkPanel bookmarkController) {
        this.controller = bookmarkController;
    }

    @Override
    public void onClick(View view) {
        this.controller.uiHost.getPanelManager().closePanel();
    }
}
