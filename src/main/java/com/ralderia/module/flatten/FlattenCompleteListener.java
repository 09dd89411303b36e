package com.ralderia.module.flatten;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.view.DocView;

/**
 * Runs when the flatten tool finishes. The view reload was prepared in FLT_Module.flatten; only a
 * flatten that was written leaves the document saved.
 */
class FlattenCompleteListener implements AnnotResultCallback {
	final FLT_Module module;
	FlattenCompleteListener(FLT_Module module){
		this.module = module;
	}
	@Override
	public void onResult(DM_Event event, boolean res, DM_Page page) {
		if (module.progressDialog.isShowing()) {
			module.progressDialog.dismiss();
			module.progressDialog = null;
		}

		// When the flatten was written, undo history is dropped and the document marked unmodified
		// before the reload.
		if (res) {
			module.readerManager.getDocumentManager().getCurrentDocument().clearUndoRedo();
			module.readerManager.getDocumentManager().getCurrentDocument().setModified(false);
		}
		((DocView)module.readerManager.getDocView()).reloadDocument(module.readerManager.getDocumentManager().getCurrentDocument(), 0);
	}

}
