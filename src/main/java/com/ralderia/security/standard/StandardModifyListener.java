/*
 * On a successful document event that carries a Boolean at data key 1, stores it as the owner's
 * passwordValid. It then re-enters the reader's current state so the views reflect the change. A
 * failed event or a missing value changes nothing.
 */
package com.ralderia.security.standard;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class StandardModifyListener implements AnnotResultCallback {

	final PasswordCallback owner;

	StandardModifyListener(PasswordCallback pdf) {
		owner = pdf;
	}

	@Override
	public void onResult(DM_Event event, boolean isSuccess, DM_Page page) {
		if (isSuccess) {
			Object obj = event.mDatas.getValue(1);
			if (obj != null) {
				owner.passwordValid = (Boolean) obj;
				AppHub.getInstance().getReaderManager()
						.changeState(AppHub.getInstance().getReaderManager().getCurrentState());
			}
		}
	}
}
