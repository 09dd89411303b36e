/*
 * On click, opens the squiggly tool's property bar beside its toolbar item: it turns on the bar's
 * arrow, measures the item's on-screen rectangle into mVisibleRect and shows the bar anchored
 * there.
 */
package com.ralderia.annot.tm.squiggly;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class SquigglyVisibleRectClickListener implements View.OnClickListener {
    final Rect mVisibleRect;
    final SquigglyTool mOwner;

    SquigglyVisibleRectClickListener(SquigglyTool owner, Rect visibleRect) {
        this.mOwner = owner;
        this.mVisibleRect = visibleRect;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.mOwner.mReaderManager.getMainFrame().getPropertyBar().setArrowVisible(true);
        // getGlobalVisibleRect overwrites the same Rect on each click, so the anchor follows the
        // item's position at click time.
        this.mOwner.mPropertyItem.getContentView().getGlobalVisibleRect(this.mVisibleRect);
        this.mOwner.mReaderManager.getMainFrame().getPropertyBar().show(new RectF(this.mVisibleRect), true);
    }
}
