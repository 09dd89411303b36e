/*
 * Moves the local tab's checked files to a folder chosen in a file browser that
 * ToolbarClickListener opens for the move item. It works like the copy action, but onSelect first
 * screens the chosen folder.
 */
package com.ralderia.home.actions;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ProgressDialogFragment;

class MoveAction extends BaseAction {
    final ToolbarClickListener owner;

    MoveAction(ToolbarClickListener owner) {
        super(owner.owner);
        this.owner = owner;
    }

    @Override
    public void onSelect(String path) {
        // If the chosen folder is the one the tab is already showing, the tab's current state is
        // applied again and the base onSelect is skipped for that path.
        if (owner.owner.currentDir.equals(path)) {
            owner.owner.setState(owner.owner.state);
        } else {
            super.onSelect(path);
        }
    }

    @Override
    public String getLabel() {
        return AppResource.getString("hm_move_to", R.string.hm_move_to);
    }

    @Override
    void execute(String path) {
        ProgressDialogFragment.showProgress(
                AppHub.getInstance().getHomeManager().getActivity(),
                AppResource.getString("fm_moving", R.string.fm_moving));
        FileMover.move(owner.owner.handler,
                owner.owner.fileAdapter.getCheckedItems(),
                path);
    }

    @Override
    public int getTitleResId() {
        return R.string.fm_move;
    }
}
