/*
 * Finishes a Save As run started by SaveToPathCallback. It dismisses the shared progress dialog
 * and nulls it, so the next run builds a fresh one.
 */
package com.ralderia.module.flatten;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SaveCompleteCallback implements AnnotResultCallback {
	final SaveToPathCallback parent;
	SaveCompleteCallback(SaveToPathCallback parent){
		this.parent = parent;
	}
	@Override
	public void onResult(DM_Event event, boolean res, DM_Page page) {
		if (parent.module.progressDialog.isShowing()) {
			parent.module.progressDialog.dismiss();
			parent.module.progressDialog = null;
		}
		
		// Success clears the modified flag without calling notifyDocModified, unlike
		// SaveCompleteListener. Failure shows the save error message.
		if(res){
			parent.module.readerManager.getDocumentManager().getCurrentDocument().setModified(false);
		}
		else{
			String msg = AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error) ;
			AppHub.getInstance().getDialogManager().showMessage(msg);
		}
		
	}

}
