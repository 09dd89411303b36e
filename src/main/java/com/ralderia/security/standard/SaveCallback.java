/*
 * Result callback passed along when SettingActionListener shows the encrypt dialog fragment; its
 * onResult does nothing.
 */
package com.ralderia.security.standard;

import com.ralderia.app.callback.ResultCallback;

class SaveCallback implements ResultCallback {
   final SettingActionListener actionListener;

   SaveCallback(SettingActionListener actionListener) {
      this.actionListener = actionListener;
   }

   @Override
   public void onResult() {
   }
}
