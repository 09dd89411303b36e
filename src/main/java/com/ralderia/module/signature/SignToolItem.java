package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.item.ToolbarButtonItem;

class SignToolItem extends ToolbarButtonItem {
	final SignatureModule module;

	SignToolItem(SignatureModule module, Context context) {
		super(context);
		this.module = module;
	}

	@Override
	public void onLayout(int l, int t, int r, int b) {
		// Only while the sign handler is current and the property bar is showing, the bar is
		// anchored to this button's visible rectangle after each layout.
		if (module.signView == AppHub.getInstance().getReaderManager().getAnnotManager().getCurrentHandler() && AppHub.getInstance().getReaderManager().getReaderView().getPropertyBar().isShowing()) {
			Rect rect = new Rect();
			module.signToolItem.getView().getGlobalVisibleRect(rect);
			AppHub.getInstance().getReaderManager().getReaderView().getPropertyBar().setAnchorRect(new RectF(rect));
		}
	}
}
