/*
 * Toolbar item that moves the property bar after each layout pass. It does this only while the
 * sign handler is the current tool and the bar is showing, so the bar follows the item's new place
 * on screen.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.item.ToolbarItem;

class SignToolItem extends ToolbarItem {
	final SignatureModule module;

	SignToolItem(SignatureModule module, Context context) {
		super(context);
		this.module = module;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (module.signView == AppHub.getInstance().getReaderManager().getAnnotManager().getCurrentTool() && AppHub.getInstance().getReaderManager().getReaderView().getPropertyBar().isShowing()) {
			Rect rect = new Rect();
			// The anchor is the global visible rectangle of the module's signToolItem, which
			// addToolbarButtons sets to the newest instance of this class.
			module.signToolItem.getView().getGlobalVisibleRect(rect);
			AppHub.getInstance().getReaderManager().getReaderView().getPropertyBar().show(new RectF(rect), false);
		}
	}
}
