/*
 * Runs Save As once the user picks a path. It reuses or creates the module's shared spinner with
 * the saving message. It then sends a SAVE_AS_TYPE FlattenEvent carrying the path under key 101 to
 * the document's flatten tool, and SaveCompleteCallback handles the result. Cancelling the picker
 * does nothing.
 */
package com.ralderia.module.flatten;

import android.app.ProgressDialog;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.file.FileSaveCallback;

class SaveToPathCallback implements FileSaveCallback {
	final FLT_Module module;
	SaveToPathCallback(FLT_Module module){
		this.module = module;
	}
	@Override
	public void onCancel() {
	}
	@Override
	public void onFileSelected(String savePath) {
		if (module.progressDialog == null) {
			module.progressDialog = new ProgressDialog(module.readerManager.getMainFrame().getActivity());
			module.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			module.progressDialog.setCancelable(false);
			module.progressDialog.setIndeterminate(false);
		}
		// If a run's spinner is already up, it is left as it is instead of being shown again.
		if (!module.progressDialog.isShowing()) {
			module.progressDialog.setMessage(module.context.getResources().getString(AppResource.getId(R2.string, "fx_string_saving", R.string.fx_string_saving)));
			module.appInstance.getCommands().showDialog(module.progressDialog, null);
		}
		
		// module.new is needed because FlattenEvent is bound to its module. With key 101 set, its
		// reloadFileDescriptor returns a descriptor pointing at savePath.
		DM_Event event = module.new FlattenEvent();
		event.mType = FLT_Module.SAVE_AS_TYPE;
		event.mPageIndex = -1;
		event.mDatas.setValue(101, savePath);
		module.readerManager.getDocumentManager().getCurrentDocument().handleJniEvent(DM_Document.HANDLER_TOOL, "FlattenTool", event, new SaveCompleteCallback(this));
		
	}
}
