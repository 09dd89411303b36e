/*
 * Forwards every click on the view it is attached to into the owning circle handler's finishCreate
 * method.
 */
package com.ralderia.annot.circle;

import android.view.View;

class CircleActionClickListener implements View.OnClickListener {
	final CircleAnnotHandler owner;
	CircleActionClickListener(CircleAnnotHandler annotHandler){
		owner = annotHandler;
	}
	
	@Override
	public void onClick(View v) {
		owner.finishCreate();
	}
}
