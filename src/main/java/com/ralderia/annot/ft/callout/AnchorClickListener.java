/*
 * Opens the callout property bar when the anchor view is clicked. It first loads the module's
 * colour, opacity and font size into the bar, then shows the bar next to the anchor's on-screen
 * rectangle.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.AppHub;

class AnchorClickListener implements View.OnClickListener {
	final CO_Module module;

	AnchorClickListener(CO_Module module) {
		this.module = module;
	}

	@Override
	public void onClick(View view) {
		module.setupPropertyBar(module.color, module.opacity, module.fontSize);
		Rect anchorRect = new Rect();
		// The global visible rect is in screen coordinates and covers only the part of the anchor
		// that is on screen.
		module.anchorView.getContentView().getGlobalVisibleRect(anchorRect);
		AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar().show(new RectF(anchorRect),true);
	}
}
