/*
 * Runs on the handler's thread and turns numeric messages from the page listeners and the event
 * listener into changes of the owner's state. Codes 4, 8, 32 and 2 set enabled, code 16 clears it
 * and frees the bitmap, and code 1 merges a touch rectangle and repaints it.
 */
package com.ralderia.module.signature;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

@SuppressWarnings("rawtypes")
class SignatureHandler extends Handler {
    final SignatureController owner;
	SignatureHandler(SignatureController owner) {
		this.owner = owner;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			owner.enabled = false;
			if (owner.bitmap != null && !owner.bitmap.isRecycled())
				owner.bitmap.recycle();
			owner.bitmap = null;
			break;
		case 4:
			owner.enabled = true;
			break;
		case 8:
			owner.enabled = true;
			break;
		case 32:
			if (owner.signatureView != null) {
				owner.enabled = true;
				owner.signatureView.invalidate();
			}
			break;
		case 2:
			owner.enabled = true;
			owner.toolbar.setModified(false);
			owner.signatureView.invalidate();
			break;
		case 1:
			if (owner.signatureView == null || !(msg.obj instanceof SG_TouchEvent))
				return;
			SG_TouchEvent event = (SG_TouchEvent) msg.obj;
			// The first event seeds dirtyRect and later ones grow it, e.g. (0,0,10,10) joined with
			// (20,20,30,30) gives (0,0,30,30).
			if (owner.dirtyRect.isEmpty()) {
				owner.dirtyRect.set(event.mRect);
			} else {
				owner.dirtyRect.union(event.mRect);
			}
			owner.refresh();
			owner.toolbar.setModified(true);
			Rect rect = event.mRect;
			owner.signatureView.invalidate(rect);
			break;
		default:
			break;
		}
	}
}
