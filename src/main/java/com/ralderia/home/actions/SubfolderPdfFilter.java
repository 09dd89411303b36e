/*
 * Decides which children of a listed folder count toward its iconId in FileBrowserListener:
 * readable, non-hidden subfolders and .pdf or .ppdf files, with the same rules as
 * BrowserFileFilter.
 */
package com.ralderia.home.actions;

import java.io.File;
import java.io.FileFilter;

class SubfolderPdfFilter implements FileFilter {
    final FileBrowserListener owner;

    SubfolderPdfFilter(FileBrowserListener outer) {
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
            // Lowercased so .PDF files count as well.
            String filename = pathname.getName().toLowerCase();
            if (filename.endsWith(".pdf") || filename.endsWith(".ppdf")) {
                return true;
            }
        }

        return false;
    }
}
