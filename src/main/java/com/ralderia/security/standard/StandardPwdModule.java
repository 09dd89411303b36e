/*
 * Plugs standard password encryption into the reader. loadModule() builds the PasswordCallback
 * controller and the PasswordStateHandler, and registers the handler, the document listener and
 * the lifecycle listener. It also creates the encrypt and remove menu items, so it must run before
 * refreshMenu() or any of those listeners fire. The package's listeners share state through the
 * package-private dialog, controller and pageListener fields. refreshMenu() shows the item that
 * fits the document's security type and sets its enabled state from handler availability and the
 * feature flags.
 */
package com.ralderia.security.standard;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.read.ReadPageListener;
import com.ralderia.view.dialog.ActionDialog;

public class StandardPwdModule implements AppModule {

	private com.ralderia.view.menu.MenuItem encryptItem;
	private com.ralderia.view.menu.MenuItem removeItem;
	/**
	 * Confirmation dialog created by EncryptSwitchCheckListener and dismissed by the switch dialog
	 * button listeners.
	 */
	ActionDialog dialog;

	private ActivityLifecycleListener al;
	private DocumentLoadListener files = new StandardDocumentListener(this);
	private PasswordStateHandler stateHandler = null;
	/**
	 * Null until loadModule() runs; the purchase and button listeners check it before starting
	 * actions.
	 */
	PasswordCallback controller = null;
	/**
	 * Set by StandardDocumentListener on open and used on close to unregister the same instance.
	 */
	ReadPageListener pageListener;

	@Override
	public String getName() {
		return "PwdModule";
	}

	@Override
	public boolean loadModule() {
		controller = new PasswordCallback(this);
		stateHandler = new PasswordStateHandler(controller);
		AppHub.getInstance().getReaderManager().getSecurityHandlerManager().registerHandler(stateHandler);
		AppHub.getInstance().getReaderManager().getDocEventManager().registerListener(files);
		AppHub.getInstance().getReaderManager().registerLifecycleListener(al = new StandardLifecycleListener(this));
		encryptItem = new com.ralderia.view.menu.MenuItem(
				AppHub.getInstance().getContext(),
				0,
				AppResource.getString("rv_doc_encrpty_standard",
						R.string.rv_doc_encrpty_standard), 0, new EncryptClickListener(this));
		removeItem = new com.ralderia.view.menu.MenuItem(
				AppHub.getInstance().getContext(),
				4,
				AppResource.getString("menu_more_item_remove_encrytion",
						R.string.menu_more_item_remove_encrytion), 0, new RemoveEncryptionClickHandler(this));
		return true;
	}

	public void refreshMenu() {
		com.ralderia.view.menu.MenuBar menu = AppHub.getInstance().getReaderManager().getMainFrame().getMoreMenu();
		// Creates group 1 on first use so the item add and remove calls below always have a group.
		if (menu.getMenuGroup(1) == null) {
			menu.addMenuGroup(new com.ralderia.view.menu.MenuGroup(AppHub.getInstance()
					.getContext(), 1,
					AppResource.getString("menu_more_group_protect",
							R.string.menu_more_group_protect)));
		}
		if (AppHub.getInstance().getReaderManager().getDocumentManager().getDocument() != null) {
			int type = AppHub.getInstance().getReaderManager().getDocumentManager().getDocument()
					.getSecurityType();
			// Item ids 0 and 4 are the encrypt and remove items built in loadModule(). Security type
			// 1 shows only the remove item, and every other type shows only the encrypt item.
			switch (type) {
			case 1:
				menu.removeMenuItem(1, 0);
				menu.addMenuItem(1, removeItem);
				break;
			case 268435456:
				menu.removeMenuItem(1, 4);
				menu.addMenuItem(1, encryptItem);
				break;
			default:
				menu.removeMenuItem(1, 4);
				menu.addMenuItem(1, encryptItem);
			}
			// Requires loadModule() to have run, since stateHandler is set there.
			if (stateHandler.isAvailable()) {
				encryptItem.setEnabled(true);
				removeItem.setEnabled(true);
			} else {
				encryptItem.setEnabled(false);
				removeItem.setEnabled(false);
			}
		}
		// Applied last, so a disabled feature flag overrides the availability check; it also runs
		// when no document is open.
		if (!AppHub.getInstance().getFeatureFlags().isEnabled()) {
			encryptItem.setEnabled(false);
			removeItem.setEnabled(false);
		}
	}
}
