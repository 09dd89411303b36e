package com.ralderia.module.signature;

import com.ralderia.doc.model.DM_Event;

/**
 * An event of the signature work. Sent to the engine under "SignatureTool" it places a signature
 * (OP_CREATE with the Bitmap under key 1 and the PDF rect under key 2), which modifies the
 * document.
 */
class SG_Event extends DM_Event {

	SG_Event(int type) {
		super(type);
	}

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
