/*
 * Handles touches on the eye icons of the two password rows, picking the row by the icon's view
 * tag. Pressing an icon shows the pressed icon and switches the matching field to visible-password
 * input. Lifting or cancelling restores masked input, the normal icon and the restricted key
 * listener.
 */
package com.ralderia.security.standard;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class EyeTouchListener implements View.OnTouchListener {
   final PasswordSettingDialog dialog;

   EyeTouchListener(PasswordSettingDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Only createPasswordItem attaches this listener, with tag TAG_PASSWORD or
      // TAG_CONFIRM_PASSWORD, so one of the two checks below sets editView.
      int tag = (Integer) view.getTag();
      EditText editView = null;
      if(tag == PasswordSettingDialog.TAG_PASSWORD) {
         editView = this.dialog.passwordEdit;
      }

      if(tag == PasswordSettingDialog.TAG_CONFIRM_PASSWORD) {
         editView = this.dialog.confirmPasswordEdit;
      }

      // Show the password in plain text while the eye icon is held down.
      switch(event.getAction()) {
      // Action 0 is MotionEvent.ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL, so a
      // cancelled gesture also hides the text again.
      case 0:
         ((ImageView)view).setImageResource(R.drawable._30500_rv_password_check_eye_pressed);
         editView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
         // Reapplies the same 30dp height that createPasswordItem gives the field.
         editView.setHeight(AppHub.getInstance().getUtils().dp2px(30.0F));
         CharSequence pressedText = editView.getText();
         // Puts the cursor back at the end of the text after the input type changes.
         if(pressedText instanceof Spannable) {
            Spannable pressedSpan = (Spannable)pressedText;
            Selection.setSelection(pressedSpan, pressedText.length());
         }
         break;
      case 1:
      case 3:
         ((ImageView)view).setImageResource(R.drawable._30500_rv_password_check_eye_normal);
         editView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
         // setInputType installs a key listener for the new type, so EyeKeyListener is set
         // afterwards to bring back the accepted-character limit.
         editView.setKeyListener(new EyeKeyListener(this));
         CharSequence releasedText = editView.getText();
         if(releasedText instanceof Spannable) {
            Spannable releasedSpan = (Spannable)releasedText;
            Selection.setSelection(releasedSpan, releasedText.length());
         }
         break;
      default:
         break;
      }

      // Consuming the down event keeps the following up or cancel event coming to this listener.
      return true;
   }
}
