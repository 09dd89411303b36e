/*
 * Handles confirmation of the encrypt dialog fragment that SettingActionListener shows. It copies
 * the passwords of switched-on fields into the dialog. It then either asks for a save-as path
 * through a FileSaveDialog, whose FileSelectCallback finishes the job, or hands the passwords and
 * permission flags straight to the dialog's PasswordCallback.
 */
package com.ralderia.security.standard;

import com.ralderia.view.dialog.EncryptCallback;
import com.ralderia.view.dialog.file.FileSaveDialog;

class ConfirmCallback implements EncryptCallback {
   final SettingActionListener actionListener;

   ConfirmCallback(SettingActionListener actionListener) {
      this.actionListener = actionListener;
   }

   @Override
   public void onCancelled() {
   }

   @Override
   public void onConfirmed(boolean saveAs) {
      // A switched-off field gives an empty string rather than its leftover text, so a hidden
      // field never adds a password.
      if(this.actionListener.dialog.openFileOn.booleanValue()) {
         this.actionListener.dialog.password = this.actionListener.dialog.passwordEdit.getText().toString();
      } else {
         this.actionListener.dialog.password = "";
      }

      if(this.actionListener.dialog.ownerPermissionOn.booleanValue()) {
         this.actionListener.dialog.confirmPassword = this.actionListener.dialog.confirmPasswordEdit.getText().toString();
      } else {
         this.actionListener.dialog.confirmPassword = "";
      }

      // The save dialog is used only when the current document can be saved as a file but cannot
      // be modified in place. It proposes the document's own path and the pdf extension.
      if(this.actionListener.dialog.appInstance.getReaderManager().getDocManager().getCurrentDocument().canSaveAsFile() && !this.actionListener.dialog.appInstance.getReaderManager().getDocManager().getCurrentDocument().canModifyFile()) {
         FileSaveDialog saveAsDialog = new FileSaveDialog(this.actionListener.dialog.appInstance.getReaderManager().getMainFrame().getActivity(), this.actionListener.dialog.appInstance.getReaderManager().getDocManager().getCurrentDocument().getDocumentInfo().filePath, "pdf", new FileSelectCallback(this));
         saveAsDialog.show();
      } else {
         // The flags go in the order annotForm, extract, assemble, print, fillForm, modify,
         // extractAccess, as in SettingActionListener and FileSelectCallback. The path slot gets
         // null here, where FileSelectCallback passes the chosen path.
         this.actionListener.dialog.callback.onPasswordSet(this.actionListener.dialog.password, this.actionListener.dialog.confirmPassword, this.actionListener.dialog.annotFormOn.booleanValue(), this.actionListener.dialog.extractOn.booleanValue(), this.actionListener.dialog.assembleOn.booleanValue(), this.actionListener.dialog.printOn.booleanValue(), this.actionListener.dialog.fillFormOn.booleanValue(), this.actionListener.dialog.modifyOn.booleanValue(), this.actionListener.dialog.extractAccessOn.booleanValue(), (String)null);
      }

   }
}
