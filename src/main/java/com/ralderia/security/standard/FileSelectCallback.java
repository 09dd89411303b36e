/*
 * Receives the path picked in the save dialog that ConfirmCallback opens. It passes that path to
 * the dialog's PasswordCallback, together with the passwords and permission flags already stored
 * on the dialog. A cancelled pick calls nothing.
 */
package com.ralderia.security.standard;

import com.ralderia.view.dialog.file.FileSaveCallback;

class FileSelectCallback implements FileSaveCallback {
   final ConfirmCallback confirmCallback;

   FileSelectCallback(ConfirmCallback confirmCallback) {
      this.confirmCallback = confirmCallback;
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onFileSelected(String path) {
      // ConfirmCallback filled password and confirmPassword before opening the save dialog, so
      // both hold the values confirmed there.
      this.confirmCallback.actionListener.dialog.callback.onPasswordSet(this.confirmCallback.actionListener.dialog.password, this.confirmCallback.actionListener.dialog.confirmPassword, this.confirmCallback.actionListener.dialog.annotFormOn.booleanValue(), this.confirmCallback.actionListener.dialog.extractOn.booleanValue(), this.confirmCallback.actionListener.dialog.assembleOn.booleanValue(), this.confirmCallback.actionListener.dialog.printOn.booleanValue(), this.confirmCallback.actionListener.dialog.fillFormOn.booleanValue(), this.confirmCallback.actionListener.dialog.modifyOn.booleanValue(), this.confirmCallback.actionListener.dialog.extractAccessOn.booleanValue(), path);
   }
}
