/*
 * Ties ReaderPanel's property-bar controls to the document's lifetime. Opening a document loads
 * settings, fills the bar and registers the controls, in that order; closing one unregisters them.
 */
package com.ralderia.read.panels;

import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.model.DM_Document;

class ReaderDocListener
    implements DocumentLifecycleListener
{
    final ReaderPanel owner;

    @Override
    public void onDocumentOpened(DM_Document dmdocument)
    {
        owner.loadSettings();
        owner.populatePropertyBar();
        owner.registerItems();
    }

    @Override
    public void onDocumentClosed(DM_Document dmdocument)
    {
        owner.unregisterItems();
    }

    ReaderDocListener(ReaderPanel readerPanel)
    {
        owner = readerPanel;
    }
}
