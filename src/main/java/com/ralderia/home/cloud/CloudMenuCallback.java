/*
 * Menu callback that reports the chosen item index and supplies the account list.
 */
package com.ralderia.home.cloud;

import java.util.List;

interface CloudMenuCallback
{
    public abstract void onMenuItemSelected( int i );

    public abstract List<CloudItem> getAccounts( );         
}
