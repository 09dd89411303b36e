package com.ralderia.read;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.app.listener.DocListener;
import com.ralderia.doc.DocManager;
import com.ralderia.doc.DocManagerFactory;
import com.ralderia.doc.DocControllerFactory;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentEventNotifier;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.DocumentViewFactory;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.view.DocumentFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The reader controller that AppHub builds on first use of getReaderManager. init builds the
 * reader's parts: the tool registry, the document manager, the document view and the main
 * frame. RD_ReadActivity attaches to it and opens a file through openFile: DocumentLoadTask,
 * then loadDocument, then OpenDocTask with the result.
 */
public class DocumentController implements ReadModule, ReaderModule {
	DocManager toolManager;
	DocumentEventNotifier documentManager;
	DocumentView documentView;
	MainFrame mainFrame;
	Context context;
	WeakReference<Activity> activityHolder = new WeakReference<Activity>(null);

	/** The settings of the file being opened or shown, and its entry for the recent documents. */
	DocSettings currentSettings;
	DocListener currentDocument;
	Dialog loadingDialog;
	PasswordDialog passwordDialog;
	String password;
	boolean opening;
	/** The file of a document being saved on its way out; detach closes it. */
	private String closingPath;

	final ArrayList<ActivityLifecycleListener> lifecycleListeners = new ArrayList<ActivityLifecycleListener>();
	final ArrayList<ActivityCallbacks> activityCallbacks = new ArrayList<ActivityCallbacks>();
	private final ActivityLifecycleListener lifecycleDispatcher = new ReaderLifecycleCallbacks(this);
	private final ActivityCallbacks interactionDispatcher = new ReaderInteractionCallbacks(this);

	private int state;
	private final ArrayList<ReadPageListener> pageListeners = new ArrayList<ReadPageListener>();
	private final SecurityHandlerManager securityHandlerManager = new SecurityHandlerManager();

	@Override
	public void init() {
		context = AppHub.getInstance().getContext();
		toolManager = DocManagerFactory.create(this);
		documentManager = DocControllerFactory.create(this);
		documentView = DocumentViewFactory.create(this, context);
		mainFrame = new MainFrame(context, documentView);
		documentManager.addDocumentLoadListener(new RecentDocListener(this));
	}

	@Override
	public DocumentView getDocumentView() {
		return documentView;
	}

	@Override
	public DocManager getToolManager() {
		return toolManager;
	}

	@Override
	public DocumentEventNotifier getDocumentManager() {
		return documentManager;
	}

	@Override
	public MainFrame getMainFrame() {
		return mainFrame;
	}

	@Override
	public SecurityHandlerManager getSecurityHandlerManager() {
		return securityHandlerManager;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		int oldState = this.state;
		this.state = state;
		for (ReadPageListener listener : new ArrayList<ReadPageListener>(pageListeners)) {
			listener.onStateChanged(oldState, state);
		}
	}

	@Override
	public void registerReadPageListener(ReadPageListener listener) {
		if (!pageListeners.contains(listener)) {
			pageListeners.add(listener);
		}
	}

	@Override
	public void unregisterReadPageListener(ReadPageListener listener) {
		pageListeners.remove(listener);
	}

	@Override
	public void registerLifecycleListener(ActivityLifecycleListener listener) {
		lifecycleListeners.add(listener);
	}

	@Override
	public void registerActivityCallbacks(ActivityCallbacks callbacks) {
		if (!activityCallbacks.contains(callbacks)) {
			activityCallbacks.add(callbacks);
		}
	}

	ActivityLifecycleListener getLifecycleDispatcher() {
		return lifecycleDispatcher;
	}

	ActivityCallbacks getInteractionDispatcher() {
		return interactionDispatcher;
	}

	/**
	 * The reader activity now showing the main frame.
	 */
	void attach(Activity activity) {
		activityHolder = new WeakReference<Activity>(activity);
		mainFrame.attach(activity);
	}

	/**
	 * The reader activity is going away: its dialogs go, a tool still on goes off while its
	 * document is open, and a document still open closes.
	 */
	void detach(Activity activity) {
		if (activityHolder.get() != activity) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		if (passwordDialog != null) {
			passwordDialog.setCancelListener(null);
			passwordDialog.dismiss();
			passwordDialog = null;
		}
		String path = closingPath;
		DM_Document document = documentView.getDocument();
		if (document != null) {
			path = document.getFileDescriptor().filePath;
		}
		getToolManager().setCurrentTool(null);
		if (path != null) {
			documentManager.closeDocument(path, null);
		}
		closingPath = null;
		currentSettings = null;
		currentDocument = null;
		opening = false;
		activityHolder = new WeakReference<Activity>(null);
		mainFrame.attach(null);
	}

	/**
	 * Opens the PDF at path: the settings are looked up and filled off the main thread, then
	 * loaded (DocumentLoadTask, LoadDoneRunnable).
	 */
	@Override
	public void openFile(String path) {
		DocSettings settings = new DocSettings();
		settings.filePath = path;
		settings.fileName = path;
		currentSettings = settings;
		opening = true;
		showLoadingDialog(R.string.rd_opening_document);
		AppHub.getInstance().getSettings().runInThread(new DocumentLoadTask(this, settings), true);
	}

	/**
	 * The recent-documents entry for a file opened for the first time.
	 */
	DocListener createDocument(String path) {
		File file = new File(path);
		DocListener document = new DocListener();
		document.setFilePath(path);
		document.setFileName(file.getName());
		document.setFileSize(file.length());
		return document;
	}

	/**
	 * Asks the document manager to open settings; OpenDocTask takes the result. Also the retry
	 * after a password was typed.
	 */
	void loadDocument(DocSettings settings) {
		currentSettings = settings;
		opening = true;
		showLoadingDialog(R.string.rd_opening_document);
		documentManager.openDocument(settings, new OpenDocTask(this, settings, new ViewState()));
	}

	/**
	 * Ends an open of settings that did not succeed, with errorCode: the reader keeps nothing of
	 * it and its screen closes, back to where the file was chosen.
	 */
	void openDocument(DocSettings settings, int errorCode) {
		if (settings == currentSettings) {
			currentSettings = null;
			currentDocument = null;
		}
		opening = false;
		Activity activity = activityHolder.get();
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Asks for the password of settings after an open failed with errorCode 5. Confirming opens
	 * again with the typed password; any other way out ends the open (DocOpenRetryListener).
	 */
	void promptPassword(DocSettings settings, int errorCode) {
		passwordDialog = new PasswordDialog(activityHolder.get());
		passwordDialog.setTitleRes(R.string.rd_password_title);
		passwordDialog.getPromptView().setText(settings.password == null ? R.string.rd_password_prompt : R.string.rd_password_wrong);
		passwordDialog.getConfirmButton().setTag(false);
		passwordDialog.getConfirmButton().setOnClickListener(new PasswordConfirmClickListener(this, settings));
		passwordDialog.setCancelListener(new DocOpenRetryListener(this, settings, errorCode));
		passwordDialog.show();
	}

	/**
	 * 1 lays the pages out to the view's width, 2 fits each page into the view.
	 */
	void setViewMode(int mode) {
		((DocumentFactory) documentView).setViewMode(mode);
	}

	/**
	 * Back in the reader. A modified document is saved over its file first (its current one, a
	 * Save As having given it a new path); SaveDocTask then ends the reader. Otherwise the reader
	 * ends at once and detach closes the document. A tool still on goes off first, while the
	 * document is still bound.
	 */
	@Override
	public void closeDocument() {
		getToolManager().setCurrentTool(null);
		Activity activity = activityHolder.get();
		DM_Document document = documentView.getDocument();
		if (document != null && document.isModified() && !opening) {
			currentSettings = document.getFileDescriptor();
			closingPath = document.getFileDescriptor().filePath;
			showLoadingDialog(R.string.rd_saving_document);
			document.save(closingPath, new SaveDocTask(this, closingPath, documentView.getState()));
			return;
		}
		if (activity != null) {
			activity.finish();
		}
	}

	private void showLoadingDialog(int messageId) {
		Activity activity = activityHolder.get();
		if (activity == null || (loadingDialog != null && loadingDialog.isShowing())) {
			return;
		}
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(context.getString(messageId));
		dialog.setCancelable(false);
		loadingDialog = dialog;
		AppHub.getInstance().getCommands().showDialog(loadingDialog, null);
	}
}
