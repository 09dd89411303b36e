/*
 * Builds and shows the standard password dialog with the app's dialog theme and a translucent
 * window background. It stores the dialog on the handler so that PubkeyEventDismissListener can
 * dismiss it after removal succeeds; each run replaces the earlier reference.
 */
package com.ralderia.security.pubkey;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;
import com.ralderia.security.standard.PasswordDialog;

class ShowStandardDialogTask implements Runnable {
    final ShowDialogClickListener parent;

    ShowStandardDialogTask(ShowDialogClickListener outer) {
        this.parent = outer;
    }

    @Override
    public void run() {
        parent.owner.passwordDialog = new PasswordDialog(parent.owner.host.getMainFrame()
                .getActivity(), ThemeUtil.getDialogTheme());
        parent.owner.passwordDialog.getWindow().setBackgroundDrawableResource(AppResource.getResourceId(AppResource.R2.color, "ux_color_translucent", R.color.ux_color_translucent));
        parent.owner.passwordDialog.show();
    }
}
