/*
 * Builds and shows the confirmation dialog for clearing the recent list when the tab's Clear item
 * is tapped.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.ActionDialog;

class ClearClickListener implements View.OnClickListener {
    final RecentTab tab;

    ClearClickListener(RecentTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastDoubleClick()) return;
        // A new dialog is made on each click and stored on the tab, because the OK and Cancel
        // listeners dismiss it through owner.tab.clearDialog.
        tab.clearDialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        // The title and message strings are looked up by name through AppResource.getResourceId,
        // with the compiled id passed alongside.
        tab.clearDialog.setTitle(AppHub.getInstance().getContext().getResources().getString(AppResource.getResourceId(AppResource.R2.string, "hm_clear", R.string.hm_clear)));
        tab.clearDialog.getMessageView().setText(AppHub.getInstance().getContext().getResources().getString(AppResource.getResourceId(AppResource.R2.string, "recent_clear_tips", R.string.recent_clear_tips)));
        // The input field is hidden, which leaves a title, a message and two buttons.
        tab.clearDialog.getInputField().setVisibility(View.GONE);
        tab.clearDialog.getOkButton().setOnClickListener(new ClearConfirmListener(this));
        tab.clearDialog.getCancelButton().setOnClickListener(new CancelClickListener(this));
        tab.clearDialog.show();
    }

}
