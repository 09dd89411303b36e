/*
 * Sends the event that removes public-key security when the dialog's button is clicked. The
 * standard password dialog is shown first, then the input dialog closes, and
 * PubkeyEventDismissListener closes the password dialog once removal succeeds.
 */
package com.ralderia.security.pubkey;

import android.view.View;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.ActionDialog;

class ShowDialogClickListener implements View.OnClickListener {
    final PubkeyHandler owner;
    final ActionDialog dialog;
    final DM_Event event;

    ShowDialogClickListener(PubkeyHandler outer, ActionDialog inputDialog, DM_Event pubkeyEvent) {
        this.owner = outer;
        this.dialog = inputDialog;
        this.event = pubkeyEvent;
    }

    @Override
    public void onClick(View view) {
        // A click arrives on the UI thread, so runOnUiThread runs the task at once, and
        // passwordDialog is already set when handleJniEvent is called.
        owner.host.getMainFrame().getActivity().runOnUiThread(new ShowStandardDialogTask(this));
        dialog.dismiss();
        owner.host.getDocManager().getDocument().handleJniEvent(DM_Document.HANDLER_SECURITY,
            "PublicKey",
            event,
            new PubkeyEventDismissListener(this));
    }
}
