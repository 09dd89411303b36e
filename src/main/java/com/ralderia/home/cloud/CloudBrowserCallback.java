/*
 * Connects the file browser to the cloud module. It supplies the list the browser shows and routes
 * each tap to one of three actions: loading a folder, a service-specific handler, or a download
 * dialog. It also keeps the toolbar buttons in step with the selection. Folder loads show a
 * progress indicator first and then run CloudAuthTask on a worker thread. The module's
 * dialogShowing flag stops a second download dialog from stacking, and the shown dismiss listeners
 * set it back to false.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.FileBrowserHost;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

class CloudBrowserCallback implements FileBrowserHost {
    final CloudHomeModule owner;

    CloudBrowserCallback(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public List<CloudFile2> getItems() {
        // Returns the module's own list reference, so the browser sees whatever the module last
        // loaded into it.
        return owner.selectedItems;
    }

    @Override
    public void onPathChanged(String path) {
    }

    @Override
    public void onItemClick(View item, FileItem fileItem) {
        // These two flag values mean the item is opened as a folder, and the tapped item itself
        // becomes the directory loaded in the background.
        if (fileItem.flags == 4112 || fileItem.flags == 69648) {
            CloudFile2 folder = (CloudFile2) fileItem;
            CloudHomeModule cloudHomeModule = owner;
            cloudHomeModule.showProgress(R.string.cloud_refresh);
            AppHub.getInstance().getSettings().runInThread(new CloudAuthTask(owner, owner.currentServer, folder), false);
        } else if (fileItem.flags == 69633 && owner.currentServer.service.getName()
                .equals("Zaltero Cloud")) {
            owner.currentServer.service.handleFileItem(fileItem, owner.currentServer);
        } else {
            // The flag is set right after show(), so further taps are ignored until a dismiss
            // listener clears it.
            if (!owner.dialogShowing) {
                owner.createDownloadDialog(AppHub.getInstance().getHomeManager().getActivity(),
                        (CloudFile2) fileItem, item).show();
                owner.dialogShowing = true;
            }
        }
    }

    @Override
    public void onSelectionChanged(boolean selectAll, int checked, int unchecked) {
        owner.selectAllCheckbox.getCheckBox().setChecked(selectAll);
        // For example, checked=1 and unchecked=2 set the title to "3", disable share and download,
        // and enable delete.
        int all = checked + unchecked;
        owner.titleItem.setTitle("" + all);
        if (all == 1) {
            owner.shareItem.setEnabled(true);
        } else {
            owner.shareItem.setEnabled(false);
        }
        // Download is enabled only for checked=0 with unchecked above zero; for example, 0 and 2
        // enable download and delete but disable share.
        if (checked == 0 && unchecked != 0) {
            owner.downloadItem.setEnabled(true);
        } else {
            owner.downloadItem.setEnabled(false);
        }
        if (all == 0) {
            owner.deleteItem.setEnabled(false);
        } else {
            owner.deleteItem.setEnabled(true);
        }
    }
}
