/*
 * Dismisses the reply dialog when the panel is tapped. If the document allows adding annotations,
 * it first hides the soft keyboard for the dialog's edit text.
 */
package com.ralderia.view.reply;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;

class ReplyPanelClickListener implements View.OnClickListener {
    final ReplyDialog owner;

    ReplyPanelClickListener(ReplyDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        if (AppHub.getInstance().getReaderManager().getUtils().getDocument().canAddAnnot())
            ClickThrottle.hideSoftInput(owner.editText);
        AppHub.getInstance().getCommands().dismiss(owner);
    }
}
