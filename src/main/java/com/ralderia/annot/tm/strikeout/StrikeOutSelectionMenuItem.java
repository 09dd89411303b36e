/*
 * Property-bar anchor item for the strikeout tool that, on each layout pass, moves an open
 * property bar to the item's new on-screen rectangle. It acts only while its tool is the current
 * handler and the bar is showing; layouts at other times leave the bar alone.
 */
package com.ralderia.annot.tm.strikeout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.item.PropertyAnchorItem;

class StrikeOutSelectionMenuItem extends PropertyAnchorItem {
    final StrikeOutTool mOwner;

    StrikeOutSelectionMenuItem(StrikeOutTool owner, Context context) {
        super(context);
        this.mOwner = owner;
    }

    @Override
    public void onItemLayout(int left, int top, int right, int bottom) {
        if (AppHub.getInstance().getReaderManager().getToolManager().getCurrentToolHandler() == this.mOwner && this.mOwner.mPropertyBar.isShowing()) {
            Rect rect = new Rect();
            this.mOwner.mPropertyItem.getContentView().getGlobalVisibleRect(rect);
            this.mOwner.mPropertyBar.update(new RectF(rect));
        }
    }
}
