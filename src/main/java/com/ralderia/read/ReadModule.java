package com.ralderia.read;

import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.doc.DocManager;
import com.ralderia.doc.DocumentEventNotifier;
import com.ralderia.doc.DocumentView;

/**
 * The reader as AppHub hands it out (getReaderManager). init runs once, right after construction.
 *
 * Callers reach the reader's four parts under several names each: the document view, the tool
 * and annotation handler registry, the document event manager and the main frame. One getter of
 * each is abstract; the other names return the same object.
 */
public interface ReadModule {
	void init();

	DocumentView getDocumentView();

	default DocumentView getDocViewer() {
		return getDocumentView();
	}

	default DocumentView getDocView() {
		return getDocumentView();
	}

	default DocumentView getViewer() {
		return getDocumentView();
	}

	default DocumentView getPageViewManager() {
		return getDocumentView();
	}

	DocManager getToolManager();

	default DocManager getAnnotHandlerRegistry() {
		return getToolManager();
	}

	default DocManager getAnnotManager() {
		return getToolManager();
	}

	default DocManager getHandlerRegistry() {
		return getToolManager();
	}

	default DocManager getToolHandler() {
		return getToolManager();
	}

	/**
	 * Opens and closes documents and tells their listeners; getDocManager is one of its names,
	 * and DM_Page and DM_Document cast what it returns to DocumentManager.
	 */
	DocumentEventNotifier getDocumentManager();

	default DocumentEventNotifier getDocManager() {
		return getDocumentManager();
	}

	default DocumentEventNotifier getDocumentEventManager() {
		return getDocumentManager();
	}

	default DocumentEventNotifier getDocEventRegistry() {
		return getDocumentManager();
	}

	default DocumentEventNotifier getDocEventManager() {
		return getDocumentManager();
	}

	default DocumentEventNotifier getUtils() {
		return getDocumentManager();
	}

	MainFrame getMainFrame();

	default MainFrame getFrame() {
		return getMainFrame();
	}

	/**
	 * The main frame also shows and closes the reader's side panel.
	 */
	default MainFrame getPanelManager() {
		return getMainFrame();
	}

	/**
	 * Its callers ask it for the toolbar and property bar, which the main frame holds.
	 */
	default MainFrame getReaderView() {
		return getMainFrame();
	}

	/**
	 * Callers want the reader's activity or context from these; the main frame holds both.
	 */
	default MainFrame getActivityHolder() {
		return getMainFrame();
	}

	default MainFrame getCurrentReader() {
		return getMainFrame();
	}

	default MainFrame getAppState() {
		return getMainFrame();
	}

	/**
	 * The reader's state: 4 while reading, 6 while a tool is active (ToolManager). Setting a new
	 * state tells the ReadPageListeners the old and the new one.
	 */
	int getState();

	void setState(int state);

	default int getCurrentState() {
		return getState();
	}

	default void changeState(int state) {
		setState(state);
	}

	void registerReadPageListener(ReadPageListener listener);

	void unregisterReadPageListener(ReadPageListener listener);

	default void registerReadListener(ReadPageListener listener) {
		registerReadPageListener(listener);
	}

	default void addPageListener(ReadPageListener listener) {
		registerReadPageListener(listener);
	}

	default void registerPageListener(ReadPageListener listener) {
		registerReadPageListener(listener);
	}

	default void registerStateChangeListener(ReadPageListener listener) {
		registerReadPageListener(listener);
	}

	default void unregisterReadListener(ReadPageListener listener) {
		unregisterReadPageListener(listener);
	}

	default void unregisterPageListener(ReadPageListener listener) {
		unregisterReadPageListener(listener);
	}

	/**
	 * Lifecycle listeners and activity callbacks hear the reader activity's events, as the home
	 * manager's hear the home screen's.
	 */
	void registerLifecycleListener(ActivityLifecycleListener listener);

	default void addLifecycleListener(ActivityLifecycleListener listener) {
		registerLifecycleListener(listener);
	}

	void registerActivityCallbacks(ActivityCallbacks callbacks);

	default void addActivityCallbacks(ActivityCallbacks callbacks) {
		registerActivityCallbacks(callbacks);
	}

	/** The security handlers modules register. */
	SecurityHandlerManager getSecurityHandlerManager();

	/** Leaves the reader: a modified document is saved first, then the document closes. */
	void closeDocument();
}
