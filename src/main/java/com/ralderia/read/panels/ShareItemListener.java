/*
 * Shares the current document's file when the share menu item is clicked. It passes the path as a
 * one-element list to the render cache's shareFiles, together with the main frame's activity.
 */
package com.ralderia.read.panels;

import java.util.Collections;

import com.ralderia.app.AppHub;
import com.ralderia.view.menu.MenuItem;
import com.ralderia.view.menu.MenuItemListener;

class ShareItemListener implements MenuItemListener
{
    final ShareModule owner;

    ShareItemListener(ShareModule owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(MenuItem item)
    {
        AppHub.getInstance().getRenderCache().shareFiles(AppHub.getInstance().getReaderManager().getMainFrame().getActivity(), Collections.singletonList(AppHub.getInstance().getReaderManager().getDocumentManager().getCurrentDocument().getDocumentInfo().path));
    }
}
