/*
 * Toolbar item that keeps the callout property bar attached to the anchor view. When its layout
 * changes while the callout tool is current and the bar is showing, it moves the bar to the
 * anchor's new on-screen rectangle.
 */
package com.ralderia.annot.ft.callout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.item.BaseItem;

class CalloutToolbarButton extends BaseItem {
    final CO_Module module;

    CalloutToolbarButton(CO_Module module, Context context) {
	super(context);
	this.module = module;
    }

    @Override
    public void onLayoutChanged(int l, int t, int r, int b) {
	// Layout changes while another tool is active, or while the bar is hidden, are ignored.
	if (module.calloutTool == module.reader.getToolManager().getCurrentTool()) {
	    if (module.reader.getMainFrame().getPropertyBar().isShowing()) {
		Rect mReflowAnchorRect = new Rect();
		module.anchorView.getContentView().getGlobalVisibleRect(mReflowAnchorRect);
		AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar().update(new RectF(mReflowAnchorRect));
	    }
	}
    }

}
