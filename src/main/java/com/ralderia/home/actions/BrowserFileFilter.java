/*
 * Filters the destination browser's folder listing. Hidden or unreadable entries are dropped,
 * readable directories are always kept so they can be entered, and files pass only with a .pdf or
 * .ppdf name.
 */
package com.ralderia.home.actions;

import java.io.File;
import java.io.FileFilter;

class BrowserFileFilter implements FileFilter {
    final FileBrowserDialog owner;

    BrowserFileFilter(FileBrowserDialog outer) {
        owner = outer;
    }

    @Override
    public boolean accept(File pathname) {
        if (pathname.isHidden()
                || !pathname.canRead()) {
            return false;
        }

        if (pathname.isDirectory()) {
            return true;
        }

        if (pathname.isFile()) {
            // Lowercasing first makes the match case-insensitive, so Report.PDF passes.
            final String lcfilename = pathname.getName().toLowerCase();
            return lcfilename.endsWith(".pdf") || lcfilename.endsWith(".ppdf");
        }

        return false;
    }
}
