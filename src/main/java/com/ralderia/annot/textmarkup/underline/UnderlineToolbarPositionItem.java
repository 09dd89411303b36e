/*
 * Keeps the controller's position item placed on its anchor. On a layout change, if underline is
 * the active tool and the item is showing, it updates the item with the anchor view's visible
 * bounds.
 */
package com.ralderia.annot.textmarkup.underline;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.item.ToolbarPositionItem;

class UnderlineToolbarPositionItem extends ToolbarPositionItem {
    final UnderlineController owner;

    UnderlineToolbarPositionItem(UnderlineController underlineController, Context context) {
        super(context);
        owner = underlineController;
    }

    @Override
    public void onLayoutChange(int left, int top, int right, int bottom) {
        // A hidden item is never repositioned.
        if (AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() == owner && owner.positionItem.isShowing()) {
            Rect rect = new Rect();
            owner.positionAnchor.getContentView().getGlobalVisibleRect(rect);
            owner.positionItem.update(new RectF(rect));
        }
    }

}
