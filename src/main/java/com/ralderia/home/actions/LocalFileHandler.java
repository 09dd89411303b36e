/*
 * Applies the results of background file work to a LocalTab on the main looper, so every change to
 * the tab's fileItems list and views happens on the UI thread. Loaders post search hits and
 * scanned batches, copy, move and delete jobs post a Boolean outcome, and other messages clear the
 * selection, insert a single item or hide the search box. Each case edits the tab's
 * package-private fields directly and then notifies fileAdapter.
 */
package com.ralderia.home.actions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.ProgressDialogFragment;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;

/**
 * Has no state of its own beyond the owning tab, whose fields it reads and writes in place.
 */
class LocalFileHandler extends Handler{
    final LocalTab tab;

    LocalFileHandler(LocalTab tab, Looper looper) {
        super(looper);
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileItem[] items;
        switch (msg.what) {
            case 11001:{
                    String ext = this.tab.fileLoader.getKeyword();
                    // A hit whose arg1 differs from the fileLoader's current search id comes from
                    // an earlier search and is dropped. Nothing is added while the keyword is
                    // null.
                    if (msg.arg1 == this.tab.fileLoader.getSearchId() && ext != null) {
                        File file = (File) msg.obj;
                        FileItem item = new FileItem();
                        item.path = file.getPath();
                        item.fullPath = file.getParent();
                        item.name = file.getName();
                        item.date = ClickThrottle.formatDate(file.lastModified());
                        item.flags = 16781313;
                        // The extension field takes the search keyword, not a value taken from the
                        // file name.
                        item.extension = ext;
                        item.detail = FileUtil.formatSize(file.length());
                        this.tab.fileItems.add(item);
                        this.tab.fileAdapter.notifyDataChanged(true);
                    }
                    
                break;
            }
            case 11002:
                if (msg.obj instanceof FileItem[]) {
                    items = (FileItem[]) msg.obj;
                    // A batch is appended only while browsing, or in edit mode entered from
                    // browse, which is the same test refreshFileList uses to restart the scan. In
                    // any other state the items are discarded, but the adapter is still notified.
                    if (tab.state == LocalTab.STATE_BROWSE 
                    		|| (tab.previousState == LocalTab.STATE_BROWSE && tab.state == LocalTab.STATE_EDIT)) {
                        Collections.addAll(this.tab.fileItems, items);
                    }
                    this.tab.fileAdapter.notifyDataChanged(true);
                }
                break;
            case 11003:{
                FragmentActivity context = AppHub.getInstance().getHomeManager().getActivity();
                ProgressDialogFragment.dismissProgress(context);
                // msg.obj must be a Boolean here. A null throws on unboxing and any other type
                // fails the cast.
                boolean success = ((Boolean) msg.obj).booleanValue();
                if (!success) {
                    AppHub.getInstance().getDialogManager().showMessage(R.string.hm_copy_failed);
                }
                // The list is rebuilt whether the operation succeeded or failed.
                this.tab.refreshFileList();
                break;
            }
            case 11004:{
                FragmentActivity context2 = AppHub.getInstance().getHomeManager().getActivity();
                    ProgressDialogFragment.dismissProgress(context2);
                boolean success2 = ((Boolean) msg.obj).booleanValue();
                if (!success2) {
                    AppHub.getInstance().getDialogManager().showMessage(R.string.hm_move_failed);
                }
                this.tab.refreshFileList();
                break;
            }
            case 11005:{
                FragmentActivity context3 = AppHub.getInstance().getHomeManager().getActivity();
                    ProgressDialogFragment.dismissProgress(context3);
                boolean success3 = ((Boolean) msg.obj).booleanValue();
                if (!success3) {
                    AppHub.getInstance().getDialogManager().showMessage(R.string.cloud_deletefailed);
                }
                this.tab.refreshFileList();
                break;
            }
            case 11006:
                this.tab.fileAdapter.clearSelection();
                this.tab.fileAdapter.notifyDataChanged(true);
                break;
            case 11007:{
                // A null payload is ignored. Any non-FileItem payload fails the cast.
                FileItem fileItem = (FileItem) msg.obj;
                if (fileItem != null) {
                    this.tab.fileItems.add(fileItem);
                    // The list is re-sorted so the new item sits where the current comparator
                    // places it, rather than at the end.
                    Collections.sort(this.tab.fileItems, this.tab.fileAdapter.getComparator());
                    this.tab.fileAdapter.notifyDataChanged(true);
                    // The list now holds at least one item, which undoes the disabled state
                    // refreshFileList sets when a directory is empty.
                    this.tab.editButton.setEnabled(true);
                }
                break;
            }
            case 11008:
                this.tab.contentView.getSearchView().setVisibility(View.GONE); 
                break;
            default:
                break;
        }
    }
}
