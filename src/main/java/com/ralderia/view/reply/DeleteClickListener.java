/*
 * A click handler that, unless the click throttle blocks it, builds an action dialog on the main
 * frame's activity. It titles the dialog with the clear string, shows the delete tip as its
 * message and hides the hint view. Its confirm and cancel buttons are wired to listeners that
 * reach the fragment back through this object.
 */
package com.ralderia.view.reply;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.ActionDialog;

class DeleteClickListener implements View.OnClickListener {
    final CommentsFragment owner;

    DeleteClickListener(CommentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isBlocked()) {
            // The dialog is stored on the fragment so that the confirm and cancel listeners can
            // close it later through owner.owner.
            owner.actionDialog = new ActionDialog(AppHub.getInstance().getReaderManager().getMainFrame().getActivity());
            owner.actionDialog.setTitle(AppHub.getInstance().getContext().getResources()
                    .getString(AppResource.getResourceId(AppResource.R2.string,
                            "hm_clear", R.string.hm_clear)));
            owner.actionDialog.getMessageView().setText(AppHub.getInstance().getContext().getResources().
                    getString(AppResource.getResourceId(AppResource.R2.string,
                            "rv_panel_annot_delete_tips", R.string.rv_panel_annot_delete_tips)));
            owner.actionDialog.getHintView().setVisibility(View.GONE);
            owner.actionDialog.getConfirmButton().setOnClickListener(new ConfirmDeleteListener(this));
            owner.actionDialog.getCancelButton().setOnClickListener(new CancelDeleteListener(this));
            owner.actionDialog.show();
        }
    }
}
