/*
 * Adds a Share entry to the reader's File menu and enables or disables it for each document.
 * loadModule stores the app context, builds the menu item and then registers ShareDocListener.
 * That order means the item exists before any document-opened event reaches the listener.
 */
package com.ralderia.read.panels;

import android.content.Context;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuItem;

public class ShareModule implements AppModule
{

    private Context context;

    MenuItem shareItem;
    DocumentLifecycleListener docListener = new ShareDocListener(this);

    private void addShareItem()
    {
        MenuGroup fileMenu = AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().getMenuGroup(0);

        // make sure File menu exists
        if (null == fileMenu)
        {
            // The new group uses id 0, the same id looked up above, so later lookups find this
            // group.
            fileMenu = new MenuGroup(context, 0, AppResource.getString("rd_menu_file", R.string.rd_menu_file));

            AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().addMenuGroup(fileMenu);
        }

        // create share menu item
        shareItem = new MenuItem(context, 3, AppResource.getString(context, "fx_string_share", R.string.fx_string_share), 0, new ShareItemListener(this));

        // add menu item to File menu
        fileMenu.addItem(shareItem);
    }

    @Override
    public String getName()
    {
        return "ShareModel";
    }

    @Override
    public boolean loadModule()
    {
        // Context must be set before addShareItem, which passes it to the MenuGroup and MenuItem
        // constructors.
        context = AppHub.getInstance().getContext();
        addShareItem();
        AppHub.getInstance().getReaderManager().getDocumentManager().registerDocumentListener(docListener);
        return true;
    }
}
