/*
 * Accepts readable, non-hidden entries: any directory, and files only when the name ends in .fdf
 * in any case, so "A.FDF" passes.
 */
package com.ralderia.annot.formfiller;

import java.io.File;
import java.io.FileFilter;

class FdfFileFilter implements FileFilter {
	final FormFiller handler;
	FdfFileFilter(FormFiller formFiller){
		handler = formFiller;
	}
	
	@Override
	public boolean accept(File pathname) {
		if (pathname.isHidden() || !pathname.canRead())
			return false;
		
		if (pathname.isFile() && !pathname.getName().toLowerCase().endsWith(".fdf")) {
			return false;
		}
		
		return true;
	}
}
