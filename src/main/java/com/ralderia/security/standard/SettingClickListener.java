/*
 * Toggles the flag of the tapped switch row, keeps linked permissions consistent, then refreshes
 * button 4, all icons and the visible rows from the new flags. After every click these rules hold:
 * annotForm and modify each imply fillForm, modify implies assemble, and extract implies
 * extractAccess.
 */
package com.ralderia.security.standard;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
   final PasswordSettingDialog dialog;

   SettingClickListener(PasswordSettingDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // createSettingItem set this tag, so it is one of the nine switch tags.
      int tag = (Integer) view.getTag();
      if(tag == PasswordSettingDialog.TAG_OPEN_FILE) {
         this.dialog.openFileOn = !this.dialog.openFileOn;
      } else if(tag == PasswordSettingDialog.TAG_OWNER_PERMISSION) {
         this.dialog.ownerPermissionOn = !this.dialog.ownerPermissionOn.booleanValue();
      } else if(tag == PasswordSettingDialog.TAG_PRINT) {
         this.dialog.printOn = !this.dialog.printOn.booleanValue();
      } else if(tag == PasswordSettingDialog.TAG_FILL_FORM) {
         this.dialog.fillFormOn = !this.dialog.fillFormOn.booleanValue();
         // Turning fillForm off also clears annotForm and modify, which depend on it.
         if(!this.dialog.fillFormOn) {
            this.dialog.annotFormOn = false;
            this.dialog.modifyOn = false;
         }
      } else if(tag == PasswordSettingDialog.TAG_ANNOT_FORM) {
         this.dialog.annotFormOn = !this.dialog.annotFormOn.booleanValue();
         if(this.dialog.annotFormOn) {
            this.dialog.fillFormOn = true;
         }
      } else if(tag == PasswordSettingDialog.TAG_ASSEMBLE) {
         this.dialog.assembleOn = !this.dialog.assembleOn.booleanValue();
         if(!this.dialog.assembleOn) {
            this.dialog.modifyOn = false;
         }
      } else if(tag == PasswordSettingDialog.TAG_MODIFY) {
         this.dialog.modifyOn = !this.dialog.modifyOn.booleanValue();
         if(this.dialog.modifyOn) {
            this.dialog.fillFormOn = true;
            this.dialog.assembleOn = true;
         }
      } else if(tag == PasswordSettingDialog.TAG_EXTRACT) {
         this.dialog.extractOn = !this.dialog.extractOn.booleanValue();
         if(this.dialog.extractOn) {
            this.dialog.extractAccessOn = true;
         }
      } else if(tag == PasswordSettingDialog.TAG_EXTRACT_ACCESS) {
         this.dialog.extractAccessOn = !this.dialog.extractAccessOn.booleanValue();
         if(!this.dialog.extractAccessOn) {
            this.dialog.extractOn = false;
         }
      }

      // Both fields are checked so that a switch change re-evaluates button 4. Example: with "abc"
      // typed as the password, turning the owner switch on with an empty confirm field makes the
      // first call disable the button and the second keep it off.
      this.dialog.updatePasswordState(PasswordSettingDialog.TAG_PASSWORD);
      this.dialog.updatePasswordState(PasswordSettingDialog.TAG_CONFIRM_PASSWORD);
      this.dialog.refreshIcons();
      // Called last so that the rows shown or hidden by the two password switches match the flags
      // just set.
      this.dialog.updateVisibleItems(this.dialog.openFileOn.booleanValue(), this.dialog.ownerPermissionOn.booleanValue());
   }
}
