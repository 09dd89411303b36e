/*
 * TimerTask that asks the input method manager to show the soft keyboard for one edit field, with
 * flags 0. CloudSearchView runs it from a Timer 100 ms after show.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask
{
    final CloudSearchView owner;
    final EditText editText;
        
    ShowKeyboardTask( CloudSearchView searchView, EditText text )
    {
        owner = searchView;
        editText = text;
    }
        
    public void run()
    {
        InputMethodManager mgr = ( InputMethodManager ) editText.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        mgr.showSoftInput( editText, 0 );            
    }
            
}
