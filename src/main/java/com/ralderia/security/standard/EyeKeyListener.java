/*
 * Key listener that EyeTouchListener reinstalls after hiding a shown password. It limits typed
 * characters to PasswordInput.ACCEPTED_CHARS and reports a text-password input type to the
 * keyboard.
 */
package com.ralderia.security.standard;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class EyeKeyListener extends NumberKeyListener {
   final EyeTouchListener touchListener;

   EyeKeyListener(EyeTouchListener touchListener) {
      this.touchListener = touchListener;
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
