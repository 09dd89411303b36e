/*
 * On click, measures the strikeout tool's popup item on screen and shows the main frame's popup
 * bar anchored to that rectangle. A new Rect is made per click, so each show uses the item's
 * position at that moment.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class StrikeOutShowRectClickListener implements View.OnClickListener {
    final StrikeOutTool mOwner;

    StrikeOutShowRectClickListener(StrikeOutTool owner) {
        this.mOwner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Rect rect = new Rect();
        this.mOwner.mPopupItem.getContentView().getGlobalVisibleRect(rect);
        this.mOwner.mReaderManager.getMainFrame().getPopupBar().show(new RectF(rect), true);
    }
}
