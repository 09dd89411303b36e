/*
 * Plugs link support into the app. Loading the module creates a LinkAnnotHandler, registers it
 * with the annotation manager and registers the module itself for document events. After each
 * document load it pushes the current highlight state into that document; the other document
 * events are ignored.
 */
package com.ralderia.annot.link;

import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;

public class LinkModule implements AppModule, DocumentLoadListener
{
	private LinkAnnotHandler handler;

	@Override
	public boolean loadModule()
	{		
		// The handler is created here. onDocumentLoaded uses it, so loadModule() must run before any
		// document loads.
		handler = new LinkAnnotHandler();
		AppHub.getInstance().getReaderManager().getAnnotManager().registerAnnotHandler(handler);
		// This registration is what makes onDocumentLoaded fire.
		AppHub.getInstance().getReaderManager().getDocumentEventManager().registerDocumentListener(this);
		return true;
	}

	@Override
	public String getName()
	{
		return "LinkModule";
	}

	@Override
	public void onDocumentLoaded(DM_Document document, int percent, int docType)
	{
		// At this point the new document exists, so updateHighlight can send its event.
		handler.updateHighlight();
	}

	@Override
	public void onDocumentLoading(DocSettings settings)
	{
	}

	@Override
	public void onDocumentChanged(DM_Document document)
	{
	}
	
	@Override
	public void onDocumentUnloaded(DM_Document document, int percent, int docType)
	{
		
	}
}
