/*
 * Dispatches clicks from the local file tab's toolbar and menu items, by view id, to work on the
 * LocalTab it holds. Navigation items switch pages or open the drawer. Edit and search items move
 * the tab between numbered states. File items open dialogs or a file browser whose action classes
 * reach the tab back through this listener. Copy, move, delete, rename and share all work on the
 * adapter's checked items, while new folder uses the tab's current directory.
 */
package com.ralderia.home.actions;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the local file tab's toolbar and menu items.
 */
class ToolbarClickListener implements View.OnClickListener {
    final LocalTab owner;

    ToolbarClickListener(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A click that ClickThrottle reports as a fast repeat is dropped before any id is checked.
        if (ClickThrottle.isFastDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.fb_local_item_navigate) {
            // The page switches to this tab first and the drawer closes after, the same as the
            // recent tab's navigate item.
            AppHub.getInstance().getHomeManager().switchPage(owner);
            AppHub.getInstance().getHomeManager().getHomeView().closeDrawer();
        } else if (id == R.id.fb_local_item_toggle) {
            AppHub.getInstance().getHomeManager().getHomeView().openDrawer();
        } else if (id == R.id.hm_all_select_checkbox) {
            owner.fileAdapter.toggleSelectAll();
        } else if (id == R.id.fb_local_item_edit) {
            // 4: edit state
            owner.setState(4);
        } else if (id == R.id.fb_local_item_edit_finish) {
            // Leaving edit mode returns to whatever state previousState holds, not to a fixed
            // state.
            owner.setState(owner.previousState);
        } else if (id == R.id.fb_local_item_edit_sort) {
            owner.showSortMenu(v.getContext());
        } else if (id == R.id.fb_local_item_search) {
            owner.createTipDialog();
            // 3: search state
            owner.setState(3);
        } else if (id == R.id.fb_local_item_new_folder) {
            FileOperationDialogs.showNewFolderDialog(
                    AppHub.getInstance().getHomeManager().getActivity(),
                    owner.handler,
                    owner.currentDir);
        } else if (id == R.id.fb_local_item_delete) {
            FileOperationDialogs.showDeleteDialog(
                    AppHub.getInstance().getHomeManager().getActivity(),
                    new DeleteConfirmListener(this));
        } else if (id == R.id.fb_local_item_more) {
            owner.showNewFolderMenu(v.getContext());
        } else if (id == R.id.fb_local_item_rename) {
            // Rename works on the first checked item only. The null test covers a null entry at
            // that position.
            FileItem item = owner.fileAdapter.getCheckedItems().get(0);
            if (item != null) {
                FileOperationDialogs.showRenameDialog(
                        AppHub.getInstance().getHomeManager().getActivity(),
                        owner.handler,
                        item);
            }
        } else if (id == R.id.fb_local_item_copy) {
            FileOperationDialogs.showFileBrowser(new CopyAction(this));
        } else if (id == R.id.fb_local_item_move) {
            FileOperationDialogs.showFileBrowser(new MoveAction(this));
        } else if (id == R.id.fb_local_item_share) {
            List<FileItem> items = owner.fileAdapter.getCheckedItems();
            // The list is sized to the checked count because exactly one path is added per item.
            List<String> filePaths = new ArrayList<>(items.size());
            for (FileItem item : items) {
                filePaths.add(item.path);
            }
            AppHub.getInstance().getRenderCache().shareFiles(
                    AppHub.getInstance().getHomeManager().getActivity(),
                    filePaths);
        }
    }

}
