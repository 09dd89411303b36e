/*
 * Toolbar item that, on each layout change while the underline controller is the active tool,
 * moves the property bar to the anchor view's new visible bounds.
 */
package com.ralderia.annot.textmarkup.underline;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.item.BaseItem;

class UnderlineToolbarLayoutItem extends BaseItem {
    final UnderlineController owner;

    UnderlineToolbarLayoutItem(UnderlineController underlineController, Context context) {
        super(context);
        owner = underlineController;
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom) {
        // Keep the property bar anchored while underline is the active tool
        if (AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() == owner) {
            // The rect is measured fresh each time because the layout change may have moved the
            // anchor view.
            Rect rect = new Rect();
            owner.anchorHolder.getContentView().getGlobalVisibleRect(rect);
            AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar().update(new RectF(rect));
        }
    }

}
