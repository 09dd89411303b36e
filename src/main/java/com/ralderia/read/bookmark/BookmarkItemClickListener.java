/*
 * Turns a tap on a bookmark row into a page jump. The tapped position picks the bookmark's row in
 * the panel's shared cursor, and the saved view fields are read into a new ViewState. The document
 * view then moves to the saved page and the reader's open panel is closed. Of the rebuilt state,
 * only the page index is used for navigation.
 */
package com.ralderia.read.bookmark;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.ralderia.app.AppHub;
import com.ralderia.doc.ViewState;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkPanel panel;

    BookmarkItemClickListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Cursor cursor = this.panel.getCursor();
        // The list position is used directly as the cursor row, so the list must show the cursor's
        // rows in the same order.
        cursor.moveToPosition(i);
        ViewState viewState = new ViewState();
        viewState.layout = cursor.getInt(cursor.getColumnIndex("layout"));
        // showImage is stored as the text "true" or "false", so any other text reads as false.
        viewState.showImage = cursor.getString(cursor.getColumnIndex("showImage")).equals("true");
        viewState.pageIndex = cursor.getInt(cursor.getColumnIndex("pageIndex"));
        viewState.rotation = cursor.getInt(cursor.getColumnIndex("rotation"));
        viewState.fitMode = cursor.getInt(cursor.getColumnIndex("fitMode"));
        viewState.scale = cursor.getFloat(cursor.getColumnIndex("scale"));
        viewState.reflowScale = cursor.getFloat(cursor.getColumnIndex("reflowScale"));
        viewState.offsetX = cursor.getInt(cursor.getColumnIndex("offsetX"));
        viewState.offsetY = cursor.getInt(cursor.getColumnIndex("offsetY"));
        viewState.pageWidth = cursor.getInt(cursor.getColumnIndex("pageWidth"));
        viewState.pageHeight = cursor.getInt(cursor.getColumnIndex("pageHeight"));
        // The zero offsets put the view at the page's origin, not at the saved offsetX and
        // offsetY.
        this.panel.documentView.gotoPage(viewState.pageIndex, 0.0f, 0.0f, true);
        AppHub.getInstance().getReaderManager().getPanelManager().closePanel();
    }
}
