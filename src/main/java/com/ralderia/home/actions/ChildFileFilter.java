package com.ralderia.home.actions;

import java.io.File;
import java.io.FileFilter;

/**
 * Counts the entries of a folder for its badge in the tab's listing, by the same rule as the
 * listing itself.
 */
class ChildFileFilter implements FileFilter {
    final LocalTab owner;

    ChildFileFilter(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        return owner.fileFilter.accept(pathname);
    }
}
