package com.ralderia.read;

/**
 * The reader controller that AppHub builds on first use of getReaderManager. The reader's parts
 * (document manager, view, main frame) are built in init by the reader work.
 */
public class DocumentController implements ReadModule {

	@Override
	public void init() {
	}
}
