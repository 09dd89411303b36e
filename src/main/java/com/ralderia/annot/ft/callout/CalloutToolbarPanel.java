/*
 * Toolbar panel that, on a layout change, repositions the module's popup over the text editor's
 * on-screen rectangle. It does so only while the callout tool is current in the session store and
 * the popup is showing.
 */
package com.ralderia.annot.ft.callout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.view.toolbar.item.ToolbarPanel;

class CalloutToolbarPanel extends ToolbarPanel {
    final CO_Module module;

    CalloutToolbarPanel(CO_Module module, Context context) {
	super(context);
	this.module = module;
    }

    @Override
    public void onLayoutChanged(int l, int t, int r, int b) {
	if (module.calloutTool == module.appHub.getSessionStore().getCurrentTool()) { 
	    if (module.popup.isShowing()) {
		// A new rectangle replaces the module's visibleRect each time.
		module.visibleRect = new Rect();
		module.textEditor.getContentView().getGlobalVisibleRect(module.visibleRect);
		module.popup.update(new RectF(module.visibleRect));
	    }
	}
    }

}
