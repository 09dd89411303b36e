/*
 * Handles the dialog's buttons. Button 4 collects the passwords, rejects two equal ones with a
 * message and closes the dialog. It then either hands the settings to the PasswordCallback at once
 * or first shows an encrypt dialog fragment, whose ConfirmCallback continues. Button 1 only closes
 * the dialog.
 */
package com.ralderia.security.standard;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.EncryptDialogFragment;
import com.ralderia.view.dialog.common.DialogListener;

class SettingActionListener implements DialogListener {
   final PasswordSettingDialog dialog;

   SettingActionListener(PasswordSettingDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onBackClick() {
   }

   @Override
   public void onButtonClick(long buttonType) {
      if(buttonType == 4L) {
         // A switched-off field counts as an empty string.
         if(this.dialog.openFileOn.booleanValue()) {
            this.dialog.password = this.dialog.passwordEdit.getText().toString();
         } else {
            this.dialog.password = "";
         }

         if(this.dialog.ownerPermissionOn.booleanValue()) {
            this.dialog.confirmPassword = this.dialog.confirmPasswordEdit.getText().toString();
         } else {
            this.dialog.confirmPassword = "";
         }

         // Both passwords must differ from each other.
         if(this.dialog.password.equals(this.dialog.confirmPassword)) {
            // Example: with only the open password on and "abc" typed, password is "abc" and
            // confirmPassword is "", so they differ and saving goes on. With both switches off
            // both are "", and this message shows.
            this.dialog.appInstance.getDialogManager().showMessage(this.dialog.appInstance.getContext().getString(AppResource.getIdentifier(AppResource.R2.string, "rv_doc_encrpty_standard_same_password", R.string.rv_doc_encrpty_standard_same_password)));
         } else {
            this.dialog.dismiss();
            // The settings go straight to the callback with a null path only when the document is
            // unmodified and either cannot be saved as a file or can be modified in place. A
            // modified or save-as-only document goes through the encrypt dialog fragment first.
            if(!this.dialog.appInstance.getReaderManager().getDocManager().getCurrentDocument().isModified() && (!this.dialog.appInstance.getReaderManager().getDocManager().getCurrentDocument().canSaveAsFile() || this.dialog.appInstance.getReaderManager().getDocManager().getCurrentDocument().canModifyFile())) {
               this.dialog.callback.onPasswordSet(this.dialog.password, this.dialog.confirmPassword, this.dialog.annotFormOn.booleanValue(), this.dialog.extractOn.booleanValue(), this.dialog.assembleOn.booleanValue(), this.dialog.printOn.booleanValue(), this.dialog.fillFormOn.booleanValue(), this.dialog.modifyOn.booleanValue(), this.dialog.extractAccessOn.booleanValue(), (String)null);
            } else {
               FragmentManager fragmentManager = ((FragmentActivity)this.dialog.appInstance.getReaderManager().getMainFrame().getActivity()).getSupportFragmentManager();
               // An existing fragment under this tag is reused rather than a second one being
               // created.
               EncryptDialogFragment dialogFragment = (EncryptDialogFragment)fragmentManager.findFragmentByTag("ZALTERO_SAVEDOC_ENCRYPT_STANDARD");
               if(dialogFragment == null) {
                  dialogFragment = EncryptDialogFragment.newInstance(true);
               }

               this.dialog.appInstance.getCommands().show(dialogFragment, fragmentManager, "ZALTERO_SAVEDOC_ENCRYPT_STANDARD", new SaveCallback(this));
               // ConfirmCallback is attached after show and reads this listener's dialog when the
               // fragment is confirmed.
               dialogFragment.setCallback(new ConfirmCallback(this));
            }
         }
      } else if(buttonType == 1L) {
         this.dialog.dismiss();
      }

   }
}
