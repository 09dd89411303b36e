/*
 * Closes ReaderPanel's popup on click: it removes the content view from the root layout, drops the
 * reference, then dismisses the dialog through the app's dialog manager.
 */
package com.ralderia.read.panels;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener
{
    final ReaderPanel owner;

    DismissClickListener(ReaderPanel readerPanel)
    {
        owner = readerPanel;
    }

    @Override
    public void onClick(View v)
    {
        owner.rootLayout.removeView(owner.contentView);
        owner.contentView = null;
        owner.app.getDialogManager().dismiss((Dialog) owner.dialog);
    }
}
