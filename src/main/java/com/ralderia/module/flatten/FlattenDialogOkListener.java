/*
 * Confirms a flatten. It dismisses the dialog and clears any active tool and selected annotation.
 * A writable file is then flattened in place with a null path. Otherwise a file save dialog asks
 * for a target, and SaveAsPathCallback flattens to that path.
 */
package com.ralderia.module.flatten;

import android.view.View;

import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.dialog.file.FileSaveDialog;

class FlattenDialogOkListener implements View.OnClickListener {
	final ActionDialog dialog;
	final FLT_Module module;
	FlattenDialogOkListener(FLT_Module module, ActionDialog dialog){
		this.module = module;
		this.dialog = dialog;
	}
			
	public void onClick(View v) {
		dialog.dismiss();
		if (module.readerManager.getToolHandler().getCurrentTool() != null)
			module.readerManager.getToolHandler().setCurrentTool((ViewController) null);

		if (module.readerManager.getDocumentManager().getCurrentDocument().getCurrentAnnot() != null)
			module.readerManager.getDocumentManager().getCurrentDocument().setCurrentAnnot(null, false);
		
		DM_Document doc = module.readerManager.getDocumentManager().getCurrentDocument();
		// With a null path, reloadFileDescriptor returns null and the existing descriptor stays. A
		// chosen path makes the tool write there instead.
		if (doc.canModifyFile()) {
			module.flatten(null);
		} else {
			FileSaveDialog fileDlg  = new FileSaveDialog(module.readerManager.getMainFrame().getActivity(), 
					doc.getFileDescriptor().fileName, FileUtil.getFileName(doc.getFileDescriptor().fileName), new SaveAsPathCallback(this));
			fileDlg.show();
		}
	}

}
