package com.ralderia.annot.formfiller;

import com.ralderia.doc.DocumentView;
import com.ralderia.read.ReadModule;

/**
 * The form filler's ties to the reader: the Back key and the document's load and close end or
 * start filling, and filling is allowed only where the document permits it.
 */
class FormFillerSession {
	final ReadModule app;
	final FormFiller filler;
	final DocumentView docView;
	/** Whether the open document may be filled. */
	boolean canFill;

	FormFillerSession(FormFiller filler) {
		this.filler = filler;
		app = filler.app;
		docView = filler.docView;
		app.registerActivityCallbacks(new BackKeyListener(this));
		app.getDocumentManager().addDocumentLoadListener(new DocEventListener(this));
		app.getDocumentManager().addAnnotListener(new AnnotSelectionListener(filler));
	}

	/** The panel's buttons work only while the document may be filled. */
	void refreshState() {
		filler.navigation.getPreButton().setEnabled(canFill);
		filler.navigation.getNextButton().setEnabled(canFill);
		filler.navigation.setClearEnabled(canFill);
	}
}
