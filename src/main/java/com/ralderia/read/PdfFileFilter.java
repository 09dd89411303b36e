/*
 * Rejects hidden or unreadable entries. Of the rest, it accepts every entry that is not a plain
 * file, and plain files whose name ends in .pdf in any case, for example A.PDF.
 */
package com.ralderia.read;

import java.io.File;
import java.io.FileFilter;

class PdfFileFilter implements FileFilter {
	final ReaderModule owner;

	PdfFileFilter(ReaderModule owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File file) {
		if (file.isHidden() || !file.canRead()) {
			return false;
		}
		return file.isFile() ? file.getName().toLowerCase().endsWith(".pdf") : true;
	}
}
