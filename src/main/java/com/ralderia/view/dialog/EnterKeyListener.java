/*
 * Key listener for ActionDialog views that hides the soft keyboard when Enter goes down.
 */
package com.ralderia.view.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EnterKeyListener implements View.OnKeyListener
{
    final ActionDialog dialog;

    EnterKeyListener(ActionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only the Enter key-down is consumed. Its key-up and all other keys return false and go
        // on to the view's normal handling.
        boolean handled = false;
        // Hide the soft keyboard when Enter is pressed
        if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
