/*
 * When the property popup is dismissed, hides the owner's hidePanel if it exists, and INVISIBLE
 * keeps its layout space, unlike GONE.
 */
package com.ralderia.module.signature;

import android.view.View;


class PropertyBarHideListener implements android.widget.PopupWindow.OnDismissListener {
	final SignatureController owner;

	PropertyBarHideListener(SignatureController owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.hidePanel != null)
			owner.hidePanel.setVisibility(View.INVISIBLE);
	}
}
