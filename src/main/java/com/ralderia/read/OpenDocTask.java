/*
 * Handles the result of opening a document. It first dismisses the loading dialog if that dialog
 * belongs to these settings. On success it installs the document and picks a view mode; on failure
 * it chooses a reaction by error code. Most failure paths show a message and call openDocument
 * again with the error, while code 5 prompts for a password instead.
 */
package com.ralderia.read;

import android.widget.Toast;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.common.BaseListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.model.DM_Document;

class OpenDocTask extends BaseListener<DM_Document, Integer, Integer> {
	final DocumentController owner;
	final DocSettings document;
	final ViewState docContext;

	OpenDocTask(DocumentController owner, DocSettings document, ViewState docContext) {
		this.owner = owner;
		this.document = document;
		this.docContext = docContext;
	}

	@Override
	public void onResult(boolean success, DM_Document doc, Integer error, Integer arg2) {
		// The dialog is dismissed only while these settings are still the current ones, so a stale
		// result leaves a newer load's dialog up.
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing() && document == owner.currentSettings) {
			try {
				AppHub.getInstance().getCommands().dismissDialog(owner.loadingDialog);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			owner.loadingDialog = null;
		}
		if (success) {
			owner.documentView.setDocument(doc, docContext);
			// Rotation 3 selects view mode 2; every other rotation selects mode 1.
			if (docContext.rotation == 3) {
				owner.setViewMode(2);
			} else {
				owner.setViewMode(1);
			}
			owner.opening = false;
			// the state listeners (menu items that follow the document) hear of the new document
			owner.changeState(owner.getCurrentState());
		}
		else {
			switch (error) {
				case 5:
					// Settings with pageCount 2 get the unsupported-document message and a reopen,
					// instead of a password prompt.
					if (document.pageCount == 2) {
						Toast.makeText(owner.context, AppResource.getString("rv_security_rms_doc_unsupport", R.string.rv_security_rms_doc_unsupport), Toast.LENGTH_LONG).show();
						owner.openDocument(document, error);
						break;
					}
					if (owner.activityHolder.get() != null) {
						owner.promptPassword(document, error);
						if (!owner.opening) {
							owner.opening = true;
							return;
						}
					}
					return;
				case 100:
				case 101:
					if (document.pageCount == 2) {
						Toast.makeText(owner.context, AppResource.getString("rv_security_rms_doc_unsupport", R.string.rv_security_rms_doc_unsupport), Toast.LENGTH_LONG).show();
						owner.openDocument(document, error);
						break;
					}
					// otherwise falls through to the generic failure message
				default:
					Toast.makeText(owner.context, AppResource.getString("rv_document_open_failed", R.string.rv_document_open_failed), Toast.LENGTH_LONG).show();
					owner.openDocument(document, error);
					break;
				// Code 102 reopens without showing any message.
				case 102:
					owner.openDocument(document, error);
					break;
			}
			owner.opening = false;
		}
	}
}
