package com.ralderia.home.actions;

import com.ralderia.app.util.FileUtil;
import com.ralderia.home.listener.PathListener;

import java.io.File;

/**
 * The path bar's "up" tap: the tab goes to the folder above, but never above the storage root.
 */
class PathClickListener implements PathListener {
    final LocalTab owner;

    PathClickListener(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public void onPathSelected(String path) {
        String root = FileUtil.getStoragePath();
        if (path.equals(root) || path.startsWith(root + File.separator)) {
            owner.fileAdapter.setPath(path);
        }
    }
}
