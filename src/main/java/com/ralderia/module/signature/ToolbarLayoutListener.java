/*
 * A SignToolBar subclass whose layout changes move the owner's rectTracker to the on-screen
 * rectangle of the property bar content, but only while SignatureTool is the current tool and the
 * main frame's property bar is showing.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;

class ToolbarLayoutListener extends SignToolBar {

	final SignatureController owner;

	ToolbarLayoutListener(SignatureController owner, Context arg) {
		super(arg);
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(int left, int top, int right, int bottom) {
		// A null current tool returns early, so getName below is never called on null.
		if (AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() == null)
			return;
		if ("SignatureTool".equals(AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool().getName())
				&& AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar()
						.isShowing()) {
			Rect rect = new Rect();
			owner.propertyBar.getContentView().getGlobalVisibleRect(rect);
			owner.rectTracker.update(new RectF(rect));
		}
	}
}
