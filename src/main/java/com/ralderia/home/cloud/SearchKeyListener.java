/*
 * Key listener on the search field that hides the soft keyboard when Enter is pressed.
 */
package com.ralderia.home.cloud;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class SearchKeyListener implements View.OnKeyListener
{
    final CloudSearchView owner;
            
    SearchKeyListener( CloudSearchView searchView )
    {
        owner = searchView;
    }
    
    public boolean onKey( View view, int keyCode, KeyEvent event ) {
        boolean handled = false;        
        // Enter pressed: hide the keyboard
        if( 66 == keyCode && event.getAction() == 0 )
        {
            owner.hideKeyboard( ( EditText )view );
            handled = true;
        } 
        return handled;
    } 
}
