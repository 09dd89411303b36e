/*
 * Forwards only events flagged isReused to the owner's handler as message 1, which treats a touch
 * event's rectangle as a region to repaint.
 */
package com.ralderia.module.signature;

import android.os.Message;

class SignatureEventListener implements SignatureEventCallback{
	final SignatureController owner;

	SignatureEventListener(SignatureController owner){
		this.owner = owner;
	}
	
	@Override
	public void onEvent(SG_Event event, boolean isReused) {
		if (isReused) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = event;
			owner.handler.sendMessage(msg);
		}
	}

}
