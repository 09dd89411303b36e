/*
 * When a page is picked in ReaderPanel's page view, jumps the document view to that page at offset
 * 0, 0. It then closes the popup the same way DismissClickListener does.
 */
package com.ralderia.read.panels;

import android.app.Dialog;

import com.ralderia.doc.pages.OnPageSelectedListener;

class PageSelectListener
    implements OnPageSelectedListener
{
    final ReaderPanel owner;

    PageSelectListener(ReaderPanel readerPanel)
    {
        owner = readerPanel;
    }

    @Override
    public void onPageSelected(int i)
    {
        owner.readerManager.getDocumentView().gotoPage(i, 0.0F, 0.0F, true);
        owner.rootLayout.removeView(owner.contentView);
        owner.contentView = null;
        owner.app.getDialogManager().dismiss((Dialog) owner.dialog);
    }
}
