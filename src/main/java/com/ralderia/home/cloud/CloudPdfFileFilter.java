/*
 * Local file filter that accepts readable, non-hidden entries. Anything that is not a plain file
 * passes, and a file passes only if its name ends in .pdf in any case, such as REPORT.PDF.
 */
package com.ralderia.home.cloud;

import java.io.File;
import java.io.FileFilter;

class CloudPdfFileFilter implements FileFilter {
    final CloudHomeModule owner;

    CloudPdfFileFilter(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.isHidden() && pathname.canRead() && (!pathname.isFile() || pathname.getName().toLowerCase().endsWith(".pdf"));
    }
}
