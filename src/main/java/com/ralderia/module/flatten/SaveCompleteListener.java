/*
 * Finishes a Save run started by saveFlattened. It closes and nulls the shared progress dialog,
 * then clears the modified flag on success or shows the save error message on failure.
 */
package com.ralderia.module.flatten;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SaveCompleteListener implements AnnotResultCallback {
	final FLT_Module module;
	SaveCompleteListener(FLT_Module module){
		this.module = module;
	}
	@Override
	public void onResult(DM_Event event, boolean res, DM_Page page) {
		if (module.progressDialog.isShowing()) {
			module.progressDialog.dismiss();
			module.progressDialog = null;
		}
		
		if(res){
			module.readerManager.getDocumentManager().getCurrentDocument().setModified(false);
			// Announces the change so document listeners can recompute. With isModified now false,
			// DocStateListener.updateMenuState would turn Save off.
			AppHub.getInstance().getDataStore().notifyDocModified(module.readerManager.getDocumentManager().getCurrentDocument());
		}
		else{
			String msg = AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
			AppHub.getInstance().getDialogManager().showMessage(msg);
		}
		
	}

}
