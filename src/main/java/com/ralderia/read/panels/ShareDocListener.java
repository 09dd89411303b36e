/*
 * Enables ShareModule's share menu item for each opened document only when its file descriptor has
 * no restriction; closing a document leaves the item as it is. shareItem must already exist, which
 * loadModule ensures by adding it before registering this listener.
 */
package com.ralderia.read.panels;

import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.model.DM_Document;

class ShareDocListener implements DocumentLifecycleListener
{
    final ShareModule owner;

    ShareDocListener(ShareModule shareModule)
    {
        owner = shareModule;
    }

    @Override
    public void onDocumentOpened(DM_Document dmDoc)
    {
        if (dmDoc.getFileDescriptor().restriction != null)
            owner.shareItem.setEnabled(false);
        else
            owner.shareItem.setEnabled(true);
    }

    @Override
    public void onDocumentClosed(DM_Document dmDoc)
    {
    }
}
