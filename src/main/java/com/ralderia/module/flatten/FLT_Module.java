/*
 * Adds Flatten, Save and Save As to the file menu and runs each of them through the document's
 * flatten tool. Flatten goes from the menu to a confirmation dialog, then flatten is called with a
 * null path for a writable file or with a chosen path otherwise. Save calls saveFlattened, while
 * Save As picks a path in saveAs and SaveToPathCallback sends the event. Each run hands a
 * FlattenEvent to handleJniEvent together with a completion callback. Every run starter creates or
 * reuses progressDialog, and each completion callback dismisses it and sets it back to null.
 */
package com.ralderia.module.flatten;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.view.DocView;
import com.ralderia.read.ReadModule;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.dialog.file.FileSaveDialog;
import com.ralderia.view.menu.MenuBar;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuItem;

public class FLT_Module implements AppModule{
	protected AppHub appInstance;
	protected ReadModule readerManager;
	protected Context context;
	/**
	 * Spinner shared by flatten and save runs; it is null between runs once a completion callback
	 * has cleared it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Codes written to mType: flatten uses FLATTEN_TYPE, saveFlattened uses SAVE_TYPE and
	 * SaveToPathCallback uses SAVE_AS_TYPE.
	 */
	public static int FLATTEN_TYPE = 1;
	public static int SAVE_TYPE = 2;
	public static int SAVE_AS_TYPE = 3;
	
	/**
	 * Reads the reader manager and context from the hub once, and later calls use these captured
	 * references.
	 */
	public FLT_Module() {
		appInstance = AppHub.getInstance();
		readerManager = appInstance.getReaderManager();
		context = appInstance.getContext();	
	}
	
	@Override
	public String getName() {
		return "FlattenModule";
	}
	
	@Override
	public boolean loadModule() {
		// Creates the menu items and registers the listeners that enable or disable them. It
		// always returns true.
		final MenuBar menuBar = AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar(); // get MenuBar
		// Group 0 holds the file menu. If the bar has no such group, one is created with the
		// file-menu title so the three items below have a place.
		MenuGroup docMenu = menuBar.getMenuGroup(0); // get Menu Group
		if (docMenu == null) {
			docMenu = new MenuGroup(AppHub.getInstance().getContext(), 0,
					AppResource.getString("rd_menu_file", R.string.rd_menu_file));
			menuBar.addMenuGroup(docMenu);	
		}
		
		MenuItem flattenItem = new MenuItem(AppHub.getInstance().getContext(),
				4, AppResource.getString("rv_string_flatten", R.string.rv_string_flatten),
				0, new FlattenMenuListener(this));
		menuBar.addMenuItem(0, flattenItem);
		// Flatten's enabled state is recomputed on page changes, while Save and Save As follow the
		// document events registered below.
		readerManager.registerPageListener(new FlattenStateListener(this, flattenItem));
		
		MenuItem saveItem = new MenuItem(AppHub.getInstance().getContext(), 1, AppResource.getString("fx_string_save", R.string.fx_string_save),
				0, new com.ralderia.module.flatten.SaveMenuListener(this));
		menuBar.addMenuItem(0, saveItem);
		
		MenuItem saveAsItem = new MenuItem(AppHub.getInstance().getContext(), 2, AppResource.getString("fx_string_saveas", R.string.fx_string_saveas),
				0, new com.ralderia.module.flatten.SaveAsMenuListener(this));
		menuBar.addMenuItem(0, saveAsItem);
		
		appInstance.getDataStore().registerDocEventListener(new DocStateListener(this, saveItem, saveAsItem));
		
		return true;
	}
	/**
	 * An inner class, so it can read the module's readerManager; code outside the module builds it
	 * with module.new.
	 */
	class FlattenEvent extends DM_Event{
		public boolean isModifyDocument() {
			return true;
		}
		// key 101 carries the target file path, if any
		public boolean isModifySecurity() {
			// True only for a flatten to a chosen path and for Save As. An in-place flatten stores
			// null under key 101, and Save stores nothing there.
			if (mDatas.getValue(101) != null)
				return true;
			return false;
		}
		
		/**
		 * Returns a copy of the current descriptor with the key-101 path as file path and name.
		 * Returns null when there is no document or no path, so an in-place flatten keeps the
		 * existing descriptor.
		 */
		public DocSettings reloadFileDescriptor(){
			DM_Document doc = readerManager.getDocumentManager().getCurrentDocument();
			if (doc == null)
				return null;

			if (mDatas.getValue(101) != null){
				DocSettings oldDesc = doc.getFileDescriptor();
				DocSettings desc = new DocSettings(oldDesc);
				// Both fields get the same full chosen path.
				desc.filePath = desc.fileName = (String)mDatas.getValue(101);
				return desc;
			}
			return null;
		}
	}
	public void showFlattenDialog(){
		// No dialog opens without a current document, which lets the OK listener use the document
		// directly.
		if (readerManager.getDocumentManager().getCurrentDocument() == null )
			return;
		
		final ActionDialog dialog = new ActionDialog(readerManager.getMainFrame().getActivity());

		// The dialog only asks for confirmation, so its text input is hidden.
		dialog.getInputView().setVisibility(View.GONE);
		dialog.setTitle(AppResource.getString("rv_flatten_title", R.string.rv_flatten_title));
		dialog.getPromptView().setText(AppResource.getString("rv_flatten_prompt", R.string.rv_flatten_prompt));
		
		dialog.getCancelButton().setOnClickListener(new FlattenDialogCloseListener(this, dialog));
		dialog.getOkButton().setOnClickListener(new FlattenDialogOkListener(this, dialog));

		appInstance.getCommands().showDialog(dialog.getDialog(), null);
	}
	/**
	 * A null flattenPath flattens the current file in place; a non-null path goes to the tool
	 * under key 101 as the target.
	 */
	void flatten(String flattenPath){
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(readerManager.getMainFrame().getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
		}
		// If a dialog is already showing, its message and visibility are left as they are.
		if (!progressDialog.isShowing()) {
			progressDialog.setMessage(context.getResources().getString(AppResource.getId(R2.string, "rv_flatten_processing", R.string.rv_flatten_processing)));
			appInstance.getCommands().showDialog(progressDialog, null);
		}						
		//flatten code.
		DM_Event event = new FlattenEvent();
		event.mType = FLATTEN_TYPE;
		event.mPageIndex = -1;
		event.mDatas.setValue(101, flattenPath);
		((DocView)readerManager.getDocView()).prepareReload(readerManager.getDocumentManager().getCurrentDocument());
		readerManager.getDocumentManager().getCurrentDocument().handleJniEvent(DM_Document.HANDLER_TOOL, "FlattenTool", event, new	FlattenCompleteListener(this));		
	}
	
	/**
	 * Does nothing without a current document. Unlike flatten, it prepares no view reload, and
	 * SaveCompleteListener handles the result.
	 */
	void saveFlattened(){
		if (readerManager.getDocumentManager().getCurrentDocument() != null ){					
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(readerManager.getMainFrame().getActivity());
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(context.getResources().getString(AppResource.getId(R2.string, "fx_string_saving", R.string.fx_string_saving)));
				appInstance.getCommands().showDialog(progressDialog, null);
			}
			
			// No key 101 is set, so the tool gets no target path.
			DM_Event event = new FlattenEvent();
			event.mType = SAVE_TYPE;
			event.mPageIndex = -1;
			readerManager.getDocumentManager().getCurrentDocument().handleJniEvent(DM_Document.HANDLER_TOOL, "FlattenTool", event, new SaveCompleteListener(this));
		}
	}
	
	void saveAs(){
		DM_Document doc = readerManager.getDocumentManager().getCurrentDocument();
		if( doc != null ){
			// The dialog is seeded with the current file name and with FileUtil.getFileName of
			// that name. SaveToPathCallback receives the path the user picks.
			FileSaveDialog fileDlg  = new FileSaveDialog(readerManager.getMainFrame().getActivity(), 
					doc.getFileDescriptor().fileName, FileUtil.getFileName(doc.getFileDescriptor().fileName), new SaveToPathCallback(this));
			fileDlg.show();
		}
	}
	
}
