/*
 * Popup anchor item for the strikeout tool that, on each layout pass, moves the main frame's popup
 * bar to the item's current on-screen rectangle while its tool is the current handler. Unlike the
 * property-bar item, it does not first check whether the bar is showing.
 */
package com.ralderia.annot.tm.strikeout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.item.PopupAnchorItem;

class StrikeOutSelectionToolbarItem extends PopupAnchorItem {
    final StrikeOutTool mOwner;

    StrikeOutSelectionToolbarItem(StrikeOutTool owner, Context context) {
        super(context);
        this.mOwner = owner;
    }

    @Override
    public void onItemLayout(int left, int top, int right, int bottom) {
        if (AppHub.getInstance().getReaderManager().getToolManager().getCurrentToolHandler() == this.mOwner) {
            Rect rect = new Rect();
            this.mOwner.mPopupItem.getContentView().getGlobalVisibleRect(rect);
            AppHub.getInstance().getReaderManager().getMainFrame().getPopupBar().update(new RectF(rect));
        }
    }
}
