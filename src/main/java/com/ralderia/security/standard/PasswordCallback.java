package com.ralderia.security.standard;

import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.doc.DocumentEventNotifier;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.ActionDialog;

/**
 * Runs the password actions of StandardPwdModule: 11 opens the password setting dialog, 13 removes
 * the password after the owner password is checked. Each reaches the engine through
 * handleJniEvent(DM_Document.HANDLER_SECURITY, "Standard", ...).
 */
class PasswordCallback {
	final StandardPwdModule module;
	final AppHub appHub = AppHub.getInstance();
	final DocumentEventNotifier documentManager = AppHub.getInstance().getReaderManager().getDocumentManager();
	PasswordStateHandler passwordState;
	/** The password prompt and its field. */
	ActionDialog dialog;
	EditText passwordInput;
	/** Shown while the engine writes the encrypted file. */
	PasswordDialog passwordDialog;
	/** True while the prompt asks for the owner password; the result is then kept in passwordValid. */
	boolean ownerMode;
	/** Whether the owner password of the open document is known. */
	boolean passwordValid;
	boolean menuEnabled = true;

	PasswordCallback(StandardPwdModule module) {
		this.module = module;
	}

	void startAction(int action) {
		DM_Document doc = documentManager.getDocument();
		if (doc == null)
			return;
		boolean owner = passwordValid || doc.getSecurityType() != DM_Document.SECURITY_PASSWORD || doc.isOwner();
		if (!owner) {
			showPasswordPrompt(action);
		} else if (action == 13) {
			removeEncryption();
		} else if (action == 11) {
			PasswordSettingDialog settingDialog = new PasswordSettingDialog(appHub.getReaderManager().getMainFrame().getActivity());
			settingDialog.setCallback(this);
			settingDialog.showDialog();
		}
	}

	/** Asks for the owner password; a right one runs the action (PasswordCheckListener). */
	private void showPasswordPrompt(int action) {
		ownerMode = true;
		dialog = new ActionDialog(appHub.getReaderManager().getMainFrame().getActivity());
		dialog.setTitle(appHub.getContext().getString(R.string.rv_doc_encrpty_standard_ownerpassword_title));
		passwordInput = dialog.getInputView();
		passwordInput.setKeyListener(new PasswordKeyListener(this));
		passwordInput.addTextChangedListener(new PasswordInputWatcher(this, dialog.getOkButton()));
		dialog.getOkButton().setEnabled(false);
		dialog.getOkButton().setOnClickListener(new PasswordConfirmClickListener(this, new PasswordCheckListener(this, action)));
		dialog.getCancelButton().setOnClickListener(new PasswordDismissClickListener(this, null));
		dialog.show();
	}

	/** On open of a password-protected document: its owner password is known if it was opened with it. */
	void checkSecurity() {
		passwordValid = documentManager.getDocument().isOwner();
		refresh();
	}

	void verifyOwnerPassword(String password, AnnotResultCallback callback) {
		verify(DM_Document.CHECK_OWNER_PASSWORD, password, callback);
	}

	void verifyUserPassword(String password, AnnotResultCallback callback) {
		verify(DM_Document.CHECK_USER_PASSWORD, password, callback);
	}

	private void verify(int type, String password, AnnotResultCallback callback) {
		DM_Event event = new DM_Event(type);
		event.mDatas.setValue(DM_Document.KEY_PASSWORD, password);
		documentManager.getDocument().handleJniEvent(DM_Document.HANDLER_SECURITY, "Standard", event, callback);
	}

	/** Asks to confirm, then RemoveEncryptionClickListener sends the removal. */
	void removeEncryption() {
		ActionDialog confirm = new ActionDialog(appHub.getReaderManager().getMainFrame().getActivity());
		confirm.setTitle(appHub.getContext().getString(R.string.menu_more_item_remove_encrytion));
		confirm.getInputView().setVisibility(View.GONE);
		confirm.getPromptView().setText(R.string.rv_doc_encrpty_standard_remove_content);
		confirm.getOkButton().setOnClickListener(new RemoveEncryptionClickListener(this, confirm));
		confirm.getCancelButton().setOnClickListener(new CancelDialogClickListener(this, confirm));
		confirm.show();
	}

	/**
	 * Encrypts the document with the passwords and the permissions, written over its file or to
	 * path; SaveDoneListener finishes.
	 */
	void onPasswordSet(String userPassword, String ownerPassword, boolean annotForm, boolean extract, boolean assemble,
			boolean print, boolean fillForm, boolean modify, boolean extractAccess, String path) {
		int permissions = (print ? 0x4 : 0) | (modify ? 0x8 : 0) | (extract ? 0x10 : 0) | (annotForm ? 0x20 : 0)
				| (fillForm ? 0x100 : 0) | (extractAccess ? 0x200 : 0) | (assemble ? 0x400 : 0);
		DM_Event event = new FileReloadEvent(this, path);
		event.mType = DM_Document.SET_SECURITY;
		event.mDatas.setValue(DM_Document.KEY_USER_PASSWORD, userPassword);
		event.mDatas.setValue(DM_Document.KEY_OWNER_PASSWORD, ownerPassword);
		event.mDatas.setValue(DM_Document.KEY_PERMISSIONS, permissions);
		event.mDatas.setValue(DM_Document.KEY_PATH, path);
		documentManager.getDocument().handleJniEvent(DM_Document.HANDLER_SECURITY, "Standard", event, new SaveDoneListener(this));
	}

	void hideDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	/** Shows the document's security state: the module's items, and the reader's menus (Save). */
	void refresh() {
		DM_Document doc = documentManager.getDocument();
		if (doc != null) {
			module.refreshMenu();
			appHub.getDataStore().notifyDocModified(doc);
		}
	}

	void setMenuEnabled(boolean enabled) {
		menuEnabled = enabled;
	}

	boolean isOwnerMode() {
		return ownerMode;
	}

	boolean isPasswordValid() {
		return passwordValid;
	}

	void setPasswordValid(boolean valid) {
		passwordValid = valid;
	}
}
