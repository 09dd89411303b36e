package com.ralderia.read;

/**
 * The reader as AppHub hands it out (getReaderManager). init runs once, right after construction.
 */
public interface ReadModule {
	void init();
}
