/*
 * Back button of the search bar: each click is forwarded to the SearchListener supplied when the
 * search view was created, and onBack decides what follows.
 */
package com.ralderia.home.cloud;

import android.view.View;

class SearchBackListener implements View.OnClickListener
{
    final CloudSearchView owner;
    final SearchListener listener;
        
    SearchBackListener( CloudSearchView searchView, SearchListener listener )
    {
        owner = searchView;
        this.listener = listener;
    }
    
    public void onClick( View view )
    {
        listener.onBack();
    }
    
}
