/*
 * Dispatches toolbar clicks by comparing the view id with ids looked up by name through
 * AppResource, with the generated R ids as fallback. Fast repeat clicks are dropped first. Back
 * cancels the canvas, the property button resets state and opens the main frame's property bar,
 * delete removes the signature, and save runs only when the view holds a bitmap.
 */
package com.ralderia.module.signature;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;

class ToolbarClickListener implements android.view.View.OnClickListener {
	final SignatureController owner;
	ToolbarClickListener(SignatureController owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickThrottle.isFastClick()) {
			return;
		}
		int id = v.getId();
		if (AppResource.getResourceId(AppResource.R2.id, "sig_create_back", R.id.sig_create_back) == id) {
			if (owner.signatureCanvas != null)
				owner.signatureCanvas.cancel();
		} else {
			if (AppResource.getResourceId(AppResource.R2.id, "sig_create_property", R.id.sig_create_property) == id) {
				owner.resetState();
				owner.dismissPanels();
				Rect rect2 = new Rect();
				// The bar is anchored to where owner.propertyBar's content view sits on screen at
				// the moment of the click.
				owner.propertyBar.getContentView().getGlobalVisibleRect(rect2);
				AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar()
						.show(new RectF(rect2), false);
			}
			if (AppResource.getResourceId(AppResource.R2.id, "sig_create_delete", R.id.sig_create_delete) == id) {
				owner.deleteSignature();
			} else {
				if (AppResource.getResourceId(AppResource.R2.id, "sig_create_save", R.id.sig_create_save) == id) {
					if (owner.signatureView != null && owner.signatureView.getBitmap() != null)
						owner.saveSignature();
				}
			}
		}
	}
}
