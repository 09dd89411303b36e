/*
 * Copies the local tab's checked files to a folder picked in a file browser. ToolbarClickListener
 * creates it for the copy item. Its execute shows a progress dialog, then hands the handler, the
 * checked items and the target path to FileCopier.
 */
package com.ralderia.home.actions;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ProgressDialogFragment;

class CopyAction extends BaseAction {
    final ToolbarClickListener owner;

    CopyAction(ToolbarClickListener owner) {
        // The base class gets the LocalTab itself, one level past this listener.
        super(owner.owner);
        this.owner = owner;
    }

    @Override
    public String getLabel() {
        return AppResource.getString("hm_copy_to", R.string.hm_copy_to);
    }

    @Override
    void execute(String path) {
        ProgressDialogFragment.showProgress(
                AppHub.getInstance().getHomeManager().getActivity(),
                AppResource.getString("fm_copying", R.string.fm_copying)
        );
        FileCopier.copy(owner.owner.handler,
                owner.owner.fileAdapter.getCheckedItems(),
                path);
    }

    @Override
    public int getTitleResId() {
        return R.string.fx_string_copy;
    }
}
