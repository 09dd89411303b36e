/*
 * Applies the result of a folder load on the main thread. Code 0 carries the loaded folder in
 * message.obj: it switches modes 0 or 1 to mode 2, makes the folder current, and resets and
 * refreshes the list. It also updates the edit button, the path bar and the bottom toolbar. Code
 * 13 shows the add view, and any other code shows a refresh-failure toast; progress is dismissed
 * in every case.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.toolbar.ITB_BaseBar;

class CloudMainHandler extends Handler {
    final CloudHomeModule owner;

    CloudMainHandler(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            if (owner.viewMode == 1 || owner.viewMode == 0) {
                owner.setViewMode(2);
            }
            owner.currentListener = (CloudFile2) message.obj;
            owner.fileBrowserAdapter.clearSelection();
            owner.fileBrowserAdapter.refresh();
            // The edit button follows whatever the load put into selectedItems, and an empty list
            // disables it.
            if (owner.selectedItems.size() == 0) {
                owner.editItem.setEnabled(false);
            } else {
                owner.editItem.setEnabled(true);
            }
            // For example, service title T and folder path /docs/ display as /T/docs/.
            owner.pathBar.setPath("/" + owner.currentServer.service.getTitle() + ((CloudFile2) message.obj).path);
            // These two service names place the share button in the toolbar's default spot; all
            // other services center it.
            if (owner.currentServer.service.getName().equals("Zaltero Cloud") || owner.currentServer.service.getName().equals("OneDrive Business")) {
                owner.bottomToolbar.show(owner.shareItem);
            } else {
                owner.bottomToolbar.show(owner.shareItem, ITB_BaseBar.TB_Position.Position_CENTER);
            }
        } else if (message.what == 13) {
            owner.showAddView();
        } else {
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext().getString(R.string.cloud_refreshfailed));
        }
        owner.dismissProgress();
    }
}
