/*
 * Key listener given to both password fields when they are created. It lets only
 * PasswordInput.ACCEPTED_CHARS be typed and asks the keyboard for text-password input.
 */
package com.ralderia.security.standard;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class PasswordKeyListener2 extends NumberKeyListener {
   final PasswordSettingDialog dialog;

   PasswordKeyListener2(PasswordSettingDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   protected char[] getAcceptedChars() {
      return PasswordInput.ACCEPTED_CHARS;
   }

   @Override
   public int getInputType() {
      return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
   }
}
