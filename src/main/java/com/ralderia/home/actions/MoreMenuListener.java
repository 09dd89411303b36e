package com.ralderia.home.actions;

import android.content.Context;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * Runs the chosen item of the more menu after closing it: a view switch, the new-folder dialog
 * for the current folder, or the sort menu.
 */
class MoreMenuListener implements MoreMenu.OnMenuItemListener {
    final LocalTab owner;
    final MoreMenu menu;
    final Context context;

    MoreMenuListener(LocalTab owner, MoreMenu menu, Context context) {
        this.owner = owner;
        this.menu = menu;
        this.context = context;
    }

    @Override
    public void onMenuItemClick(int itemId) {
        menu.dismiss();
        if (itemId == R.string.hm_all_documents) {
            owner.setState(LocalTab.STATE_BROWSE);
        } else if (itemId == R.string.hm_folders) {
            owner.setState(LocalTab.STATE_NORMAL);
        } else if (itemId == R.string.hm_favorites) {
            owner.setState(LocalTab.STATE_FAVOR);
        } else if (itemId == R.string.fm_new_folder) {
            FileOperationDialogs.showNewFolderDialog(AppHub.getInstance().getHomeManager().getActivity(),
                    owner.handler, owner.currentDir);
        } else if (itemId == R.string.hm_sort) {
            owner.showSortMenu(context);
        }
    }
}
