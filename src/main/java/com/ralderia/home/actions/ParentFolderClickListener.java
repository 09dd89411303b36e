/*
 * Handles the destination browser's back arrow. It moves the list one folder up, and from a
 * storage root, or a path without a separator, it sets the path to null.
 */
package com.ralderia.home.actions;

import android.view.View;

import com.ralderia.app.AppHub;

import java.io.File;

class ParentFolderClickListener implements View.OnClickListener {
    final FileBrowserDialog owner;

    ParentFolderClickListener(FileBrowserDialog outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        String path = owner.fileListView.getPath();

        // A null or empty path does nothing.
        if (path != null && path.length() != 0) {
            if (AppHub.getInstance().getUiHelper().getStorageRoots().contains(path)) {
                owner.fileListView.setPath((String) null);
            } else {
                // For example, /storage/emulated/0/Docs becomes /storage/emulated/0. Roots are
                // checked first so a root is not cut down to its own parent.
                final int lastSeparatorIndex = path.lastIndexOf(File.separator);
                if (lastSeparatorIndex != -1) {
                    String newPath = path.substring(0, lastSeparatorIndex);
                    owner.fileListView.setPath(newPath);
                } else {
                    owner.fileListView.setPath((String) null);
                }
            }
        }
    }
}
