package com.ralderia.home.actions;

import java.io.File;
import java.io.FileFilter;

/**
 * Filters the tab's folder listing: readable, non-hidden folders and files ending in .pdf or
 * .ppdf in any case.
 */
class LocalFileFilter implements FileFilter {
    final LocalTab owner;

    LocalFileFilter(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname.isHidden() || !pathname.canRead()) {
            return false;
        }
        if (pathname.isDirectory()) {
            return true;
        }
        String name = pathname.getName().toLowerCase();
        return pathname.isFile() && (name.endsWith(".pdf") || name.endsWith(".ppdf"));
    }
}
