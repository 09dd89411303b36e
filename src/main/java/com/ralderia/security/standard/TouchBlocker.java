/*
 * Touch listener for the dialog's root view; returning true consumes every touch that reaches it,
 * so none is passed on from there.
 */
package com.ralderia.security.standard;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
   final PasswordSettingDialog dialog;

   TouchBlocker(PasswordSettingDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
