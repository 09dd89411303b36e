package com.ralderia.read;

/**
 * Opens a PDF by its path in the reader; the typed-path and file-list prompts call it.
 */
public interface ReaderModule {
	void openFile(String path);
}
