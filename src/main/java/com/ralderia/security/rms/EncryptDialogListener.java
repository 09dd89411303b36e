/*
 * Reacts to the user's answer in the encrypt dialog. Cancelling restores the manager's lastPolicy
 * into the flows, and confirming encrypts or decrypts the open document. When the document can be
 * saved as a new file but not modified in place, a save dialog asks for a path first, suggesting
 * the name with a .ppdf or .pdf extension, and its listener passes the chosen path on; otherwise
 * the manager is called with a null path.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.EncryptCallback;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.file.FileSaveDialog;

class EncryptDialogListener implements EncryptCallback
{
	final RmsManager manager;

	EncryptDialogListener(RmsManager mgr)
	{
		manager = mgr;
	}

	@Override
	public void onCancelled()
	{
		manager.log("UIEncryptionDialogEventListener cancel");
		if (manager.getFlows() != null)
		{
			manager.getFlows().setUserPolicy(manager.lastPolicy);
		}
	}

	@Override
	public void onConfirmed(boolean isEncrypt)
	{
		if (isEncrypt)
		{
			if (AppHub.getInstance().getReaderManager().getDocView().getDocument().canSaveAsFile()
				&& !AppHub.getInstance().getReaderManager().getDocView().getDocument().canModifyFile())
			{
				String name = AppHub.getInstance().getReaderManager().getDocView().getDocument().getDocumentInfo().fileName;
				FileSaveDialog saveDialog = new FileSaveDialog(AppHub.getInstance().getReaderManager().getActivityHolder().getActivity(),
					name, FileUtil.replaceExtension(FileUtil.getFileName(name), ".ppdf"), new SaveAsFileListener(this));
				// Encryption starts from the save dialog's listener once a path is chosen, not
				// here.
				saveDialog.show();
			} else
				manager.encryptFile(null);
		} else
		{
			if (AppHub.getInstance().getReaderManager().getDocView().getDocument().canSaveAsFile()
				&& !AppHub.getInstance().getReaderManager().getDocView().getDocument().canModifyFile())
			{
				String name = AppHub.getInstance().getReaderManager().getDocView().getDocument().getDocumentInfo().fileName;
				FileSaveDialog saveDialog = new FileSaveDialog(AppHub.getInstance().getReaderManager().getActivityHolder().getActivity(),
					name, FileUtil.replaceExtension(FileUtil.getFileName(name), ".pdf"), new SaveAsPathListener(this));
				saveDialog.show();
			} else
				manager.decryptFile(null);
		}
	}
}
