/*
 * Watches one password field. After each edit it turns button 4 and the field's eye icon on for 1
 * to 32 characters and off otherwise. It then lets updatePasswordState apply the rule that covers
 * both fields and both switches.
 */
package com.ralderia.security.standard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PasswordTextWatcher implements TextWatcher {
   final PasswordSettingDialog dialog;
   final EditText editText;
   final int tag;

   PasswordTextWatcher(PasswordSettingDialog dialog, EditText editText, int tag) {
      this.dialog = dialog;
      this.editText = editText;
      this.tag = tag;
   }

   @Override
   public void afterTextChanged(Editable editable) {
      // Example: clearing the field gives length 0, so the button goes off and the icon becomes
      // invisible. Here 0 is View.VISIBLE and 4 is View.INVISIBLE.
      if(this.editText.getText().length() != 0 && this.editText.getText().length() <= 32) {
         this.dialog.setButtonEnabled(true, 4L);
         if(this.tag == PasswordSettingDialog.TAG_PASSWORD) {
            this.dialog.passwordEyeView.setVisibility(0);
         }

         if(this.tag == PasswordSettingDialog.TAG_CONFIRM_PASSWORD) {
            this.dialog.confirmEyeView.setVisibility(0);
         }
      } else {
         this.dialog.setButtonEnabled(false, 4L);
         if(this.tag == PasswordSettingDialog.TAG_PASSWORD) {
            this.dialog.passwordEyeView.setVisibility(4);
         }

         if(this.tag == PasswordSettingDialog.TAG_CONFIRM_PASSWORD) {
            this.dialog.confirmEyeView.setVisibility(4);
         }
      }

      // Runs last, so its decision overrides the one just made. For example, typing a password
      // while the owner switch is on and the confirm field is empty ends with the button off.
      this.dialog.updatePasswordState(this.tag);
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
