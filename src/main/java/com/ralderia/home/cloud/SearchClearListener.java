/*
 * Clear button of the search bar: empties the field, which fires the field's SearchTextWatcher
 * like any other edit.
 */
package com.ralderia.home.cloud;

import android.view.View;

class SearchClearListener implements View.OnClickListener
{
    final CloudSearchView owner;
    
    SearchClearListener( CloudSearchView searchView )
    {
        owner = searchView;
    }
    
    public void onClick( View view )
    {
        owner.searchEdit.setText( "" );
    }
    
}
