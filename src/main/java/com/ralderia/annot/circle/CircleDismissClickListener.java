/*
 * Clicking ends the active circle tool by setting the tool manager's current tool to null, passed
 * typed as ViewController.
 */
package com.ralderia.annot.circle;

import android.view.View;

import com.ralderia.doc.ViewController;

class CircleDismissClickListener implements View.OnClickListener {
	final CircleAnnotHandler owner;
	CircleDismissClickListener(CircleAnnotHandler annotHandler){
		owner = annotHandler;
	}
	
	@Override
	public void onClick(View view) {
		owner.docHost.getToolManager().setCurrentTool((ViewController) null);
	}
}
