/*
 * Feeds FileBrowserDialog's folder list. On each path change it rebuilds owner.entries: an empty
 * path lists the storage roots with the back arrow hidden and the action button disabled. Any
 * other path lists that folder through BrowserFileFilter and sorts the result with the view's
 * comparator. Clicking a folder or root entry sets the view to that entry's path.
 */
package com.ralderia.home.actions;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.FileBrowserHost;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

class FileBrowserListener implements FileBrowserHost {
    final FileBrowserDialog owner;

    FileBrowserListener(FileBrowserDialog outer) {
        owner = outer;
    }

    @Override
    public List getItems() {
        return owner.entries;
    }

    @Override
    public void onItemClick(View view, FileItem entry) {
        // Entries flagged 1048577 are the files built below. Skipping them means only folders and
        // storage roots navigate on click.
        if (entry.flags != 1048577) {
            owner.fileListView.setPath(entry.path);
        }
    }

    @Override
    public void onPathChanged(String path) {
        if (ClickThrottle.isEmpty(path)) {
            // top level: list the storage roots
            owner.pathBar.setBackVisible(false);
            // Disabling the copy or move button here means no destination can be confirmed while
            // only the roots are listed.
            if (owner.host.getActionType() == R.string.fx_string_copy) {
                owner.setButtonEnabled(false, 32L);
            } else if (owner.host.getActionType() == R.string.fm_move) {
                owner.setButtonEnabled(false, 64L);
            }

            owner.entries.clear();
            for (String str : AppHub.getInstance().getUiHelper().getStorageRoots()) {
                File defaultFile = new File(str);
                FileItem newItem = new FileItem();
                // fullPath copies the incoming top-level path, because a root has no listed parent
                // here.
                newItem.fullPath = path;
                newItem.path = defaultFile.getPath();
                newItem.name = defaultFile.getName();
                newItem.date = ClickThrottle.formatDate(defaultFile.lastModified());
                newItem.size = defaultFile.lastModified();
                newItem.flags = 0;
                owner.entries.add(newItem);
            }
            return;
        }

        owner.pathBar.setBackVisible(true);
        if (owner.host.getActionType() == R.string.fx_string_copy) {
            owner.setButtonEnabled(true, 32L);
        } else if (owner.host.getActionType() == R.string.fm_move) {
            owner.setButtonEnabled(true, 64L);
        }
        // moving into the source folder itself is not allowed
        if (path.equals(owner.host.getSourcePath()) && owner.host.getActionType() == R.string.fm_move) {
            owner.setButtonEnabled(false, 64L);
        }

        // The list is cleared before listing, so a missing folder or a failed listFiles leaves an
        // empty list rather than the previous folder's rows.
        owner.entries.clear();

        File dir = new File(path);
        if (dir.exists()) {
            final File files[] = dir.listFiles(owner.fileFilter);
            if (files != null) {
                File file;
                FileItem newItem = null;
                for (File file2 : files) {
                    file = file2;
                    newItem = new FileItem();
                    newItem.fullPath = dir.getPath();
                    newItem.path = file.getPath();
                    newItem.name = file.getName();
                    newItem.date = ClickThrottle.formatDate(file.lastModified());
                    newItem.size = file.lastModified();
                    if (file.isDirectory()) {
                        // Folders get flag 1048592, and iconId holds how many of their children
                        // pass SubfolderPdfFilter. For example, a folder with two PDFs and one
                        // subfolder gets 3, and a null listing gives 0.
                        newItem.flags = 1048592;
                        final File[] subFiles = file.listFiles(new SubfolderPdfFilter(this));
                        if (subFiles != null) {
                            newItem.iconId = subFiles.length;
                        } else {
                            newItem.iconId = 0;
                        }

                        owner.entries.add(newItem);
                    } else {
                        // Files get flag 1048577, which onItemClick ignores, plus a formatted size
                        // in detail.
                        newItem.flags = 1048577;
                        newItem.detail = FileUtil.formatFileSize(file.length());
                        newItem.modifiedTime = file.length();
                        owner.entries.add(newItem);
                    }
                }
                // Sorting happens only when listFiles returned an array. The order comes from the
                // comparator the view supplies.
                Collections.sort(owner.entries, owner.fileListView.getSortComparator());
            }
        }
    }

    @Override
    public void onSelectionChanged(boolean hasSelected, int selectedCount,
                                   int totalCount) {
    }
}
