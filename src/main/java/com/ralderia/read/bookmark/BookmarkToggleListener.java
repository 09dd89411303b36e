/*
 * Toggles a bookmark on the page shown in the document view. If the page is already bookmarked,
 * its row is deleted by matching pageIndex, and the matching entry is removed from each of the
 * panel's two per-row lists. Otherwise a row is added with a localized description, a timestamp
 * and the full view state, all stored as text, and an entry is added to the front of both lists.
 * Either way the panel is refreshed and the window is set to full screen. Clicks that
 * ClickThrottle reports as throttled do nothing.
 */
package com.ralderia.read.bookmark;

import android.content.ContentValues;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.storage.KeyValue;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class BookmarkToggleListener implements View.OnClickListener {
    final BookmarkPanel panel;

    BookmarkToggleListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isThrottled()) {
            // The main frame is brought in line before the bookmark lookup.
            AppHub.getInstance().getDataStore().refresh();
            if (this.panel.isBookmarked(this.panel.documentView.getCurrentPage())) {
                ArrayList<KeyValue> arrayList = new ArrayList<>();
                // The delete matches rows on pageIndex stored as text, the same form the add
                // branch writes.
                arrayList.add(new KeyValue("pageIndex", String.valueOf(this.panel.documentView.getCurrentPage())));
                view.setSelected(false);
                view.setBackgroundColor(0);
                this.panel.removeBookmark(this.panel.tableName, arrayList);
                // Finds the cursor row for the current page. With rows for pages [5, 2, 9] and
                // current page 2, the loop stops at i = 1. If no row matches, i falls back to 0.
                int i = 0;
                while (true) {
                    if (i >= this.panel.cursor.getCount()) {
                        i = 0;
                        break;
                    }
                    this.panel.cursor.moveToPosition(i);
                    if (this.panel.documentView.getCurrentPage() == this.panel.cursor.getInt(this.panel.cursor.getColumnIndexOrThrow("pageIndex"))) {
                        break;
                    }
                    i++;
                }
                // bookmarkFlags and checkStates are indexed by cursor row, so both lose the same
                // index to stay aligned.
                this.panel.bookmarkFlags.remove(i);
                this.panel.checkStates.remove(i);
            } else {
                view.setSelected(true);
                // Second-precision timestamp in the default locale and time zone.
                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                ContentValues contentValues = new ContentValues();
                // The localized "page" text and the 1-based page number, so page index 4 is
                // described with the number 5.
                contentValues.put("description", this.panel.context.getString(AppResource.getResourceId(AppResource.R2.string, "rv_panel_bookmark_page", R.string.rv_panel_bookmark_page)).toString() + " " + String.valueOf(this.panel.documentView.getCurrentPage() + 1));
                contentValues.put("createBKTime", format);
                contentValues.put("pageIndex", String.valueOf(this.panel.documentView.getCurrentPage()));
                contentValues.put("rotation", String.valueOf(this.panel.documentView.getState().rotation));
                contentValues.put("pageWidth", String.valueOf(this.panel.documentView.getState().pageWidth));
                contentValues.put("pageHeight", String.valueOf(this.panel.documentView.getState().pageHeight));
                contentValues.put("offsetX", String.valueOf(this.panel.documentView.getState().offsetX));
                contentValues.put("offsetY", String.valueOf(this.panel.documentView.getState().offsetY));
                contentValues.put("fitMode", String.valueOf(this.panel.documentView.getState().fitMode));
                contentValues.put("scale", String.valueOf(this.panel.documentView.getState().scale));
                contentValues.put("layout", String.valueOf(this.panel.documentView.getState().layout));
                contentValues.put("showImage", String.valueOf(this.panel.documentView.getState().showImage));
                contentValues.put("reflowScale", String.valueOf(this.panel.documentView.getState().reflowScale));
                this.panel.addBookmark(this.panel.tableName, contentValues);
                // The lists stay aligned with the cursor only if the new bookmark is the cursor's
                // first row after refresh.
                this.panel.bookmarkFlags.add(0, Boolean.valueOf(true));
                this.panel.checkStates.add(0, Boolean.valueOf(false));
            }
            this.panel.refresh();
            // 1024 is Android's full-screen window flag, given as both value and mask so only that
            // flag changes.
            this.panel.uiHost.getActivityHolder().getActivity().getWindow().setFlags(1024, 1024);
        }
    }
}
