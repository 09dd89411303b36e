/*
 * Feeds the picker's file browser from the owner's shared entries list, which onPathChanged clears
 * and refills in place and getItems returns as is. Taps on folder entries hand their path to the
 * owner's view through setPath. Changes in the checked entries switch the owner's selection
 * buttons on or off.
 */
package com.ralderia.view.dialog.picker;

import android.view.View;

import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.FileBrowserHost;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Lists the picker's folder. Folders carry flags 65552, so they open even while taps check
 * files; files carry flags 1.
 */
class PickerBrowserHost implements FileBrowserHost<FileItem>
{
    final CloudPickerDialog owner;

    PickerBrowserHost(CloudPickerDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public List<FileItem> getItems()
    {
        return owner.entries;
    }

    @Override
    public void onItemClick(View view, FileItem item)
    {
        // Only folders and ".." (flags 65552) open on a tap; taps on files (flags 1) do nothing
        // here.
        if (item.flags == 65552)
            owner.fileListView.setPath(item.path);
    }

    @Override
    public void onPathChanged(String path)
    {
        owner.entries.clear();
        File dir = new File(path);
        // Above the storage root there is nothing to pick, so ".." stops there.
        if (!path.equals(FileUtil.getStoragePath()) && dir.getParent() != null)
        {
            FileItem up = new FileItem();
            up.path = dir.getParent();
            up.name = "..";
            up.flags = 65552;
            owner.entries.add(up);
        }
        File[] files = dir.listFiles(owner.fileFilter);
        // A folder that can't be listed gives null, so only "..", if added, stays in the list.
        if (files == null)
            return;
        // The sort starts after "..", so it stays on top; with ".." and three files, first is 1
        // and entries 1 to 3 are sorted.
        int first = owner.entries.size();
        for (File file : files)
        {
            FileItem item = new FileItem();
            item.fullPath = dir.getPath();
            item.path = file.getPath();
            item.name = file.getName();
            item.modifiedTime = file.lastModified();
            item.date = ClickThrottle.formatDate(file.lastModified());
            if (file.isDirectory())
            {
                item.flags = 65552;
            }
            else
            {
                item.flags = 1;
                item.size = file.length();
                item.detail = FileUtil.formatSize(file.length());
            }
            owner.entries.add(item);
        }
        Collections.sort(owner.entries.subList(first, owner.entries.size()), owner.fileListView.getSortComparator());
    }

    @Override
    public void onSelectionChanged(boolean isAllSelected, int fileCount, int folderCount)
    {
        // Any checked file or folder enables the selection buttons; none checked disables them.
        owner.setButtonEnabled(fileCount + folderCount > 0, owner.selectionButtons);
    }
}
