/*
 * Listens to the save dialog opened for encryption: a chosen path goes to the manager's
 * encryptFile, and cancelling puts lastPolicy back into the flows when they exist.
 */
package com.ralderia.security.rms;

import com.ralderia.view.dialog.file.FileSaveCallback;

class SaveAsFileListener implements FileSaveCallback
{
	final EncryptDialogListener outer;

	SaveAsFileListener(EncryptDialogListener out)
	{
		outer = out;
	}

	@Override
	public void onCancel()
	{
		outer.manager.log("UISaveAsDialog cancel");
		if (outer.manager.getFlows() != null)
		{
			outer.manager.getFlows().setUserPolicy(outer.manager.lastPolicy);
		}
	}

	@Override
	public void onFileSelected(String path)
	{
		outer.manager.encryptFile(path);
	}
}
