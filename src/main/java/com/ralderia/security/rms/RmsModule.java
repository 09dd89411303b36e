/*
 * An app module. loadModule wires rmsHandler into the shared registries and adds the menu entry,
 * and listeners built here keep that entry's enabled state in step with rights ownership and
 * document permissions. RmsDocListener registers the read and page-change listeners when a
 * document opens and removes them when it closes, and the menu listener drives the switch dialog
 * built here.
 */
package com.ralderia.security.rms;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.PageChangeListener;
import com.ralderia.license.LicenseManager;
import com.ralderia.read.ReadPageListener;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuItem;

/**
 * Wires rmsHandler into the configs, handler registry, reader activity results and document
 * events, and adds the RMS entry to the More menu.
 */
public class RmsModule implements AppModule {
    /**
     * Registered once in loadModule; when a document opens it registers the other two listeners
     * for that document.
     */
    private DocumentLoadListener docEventListener = new RmsDocListener(this);
    PageChangeListener securityListener = new RmsSecurityChangeListener(this);
    ReadPageListener readListener = new RmsReadListener(this);
    final MicrosoftRmsPlugin rmsHandler = new MicrosoftRmsPlugin();
    /**
     * Rebuilt on every showSwitchDialog call and null before the first call.
     */
    ActionDialog switchDialog;
    /**
     * Set by addMenuItems, which loadModule runs as its last step.
     */
    MenuItem rmsMenuItem;

    @Override
    public boolean loadModule() {
        // rmsHandler is stopped before it is registered anywhere, and loadModule always reports
        // success.
        rmsHandler.onStop();
        AppHub.getInstance().getConfigs().registerHandler(rmsHandler);
        AppHub.getInstance().getReaderManager().getHandlerRegistry().registerDefaultTool(rmsHandler);
        AppHub.getInstance().getReaderManager().registerActivityCallbacks(rmsHandler.getEngine().getEventListener());
        AppHub.getInstance().getReaderManager().getDocEventRegistry().registerDocumentLoadListener(docEventListener);
        addMenuItems();
        return true;
    }

    @Override
    public String getName() {
        return "RmsModule";
    }

    private void addMenuItems() {
        rmsMenuItem =
            new MenuItem(AppHub.getInstance().getContext(),
                2,
                AppResource.getString("menu_more_item_rms", R.string.menu_more_item_rms),
                0,
                new RmsMenuItemListener(this));

        // Group 1 of the More menu is shared, so it is created with the protect title only if no
        // earlier module added it.
        MenuGroup moreGroup = AppHub.getInstance().getReaderManager().getMainFrame().getMoreMenu().getMenuGroup(1);
        if (moreGroup == null) {
            moreGroup = new MenuGroup(AppHub.getInstance().getContext(),
                1,
                AppResource.getStringForContext(AppHub.getInstance().getContext(), "menu_more_group_protect",
                    R.string.menu_more_group_protect));
            AppHub.getInstance().getReaderManager().getMainFrame().getMoreMenu().addMenuGroup(moreGroup);
        }
        // The item is added only when requiresActivation returns true; otherwise it is built but
        // never placed in the menu.
        if (LicenseManager.requiresActivation(AppHub.getInstance().getReaderManager().getMainFrame().getActivity())) {
            moreGroup.addItem(rmsMenuItem);
        }
    }

    final void showSwitchDialog() {
        // Only the cancel button is wired here, and the caller sets the OK listener. The input
        // view is hidden, so the dialog shows just a title and a message.
        switchDialog = new ActionDialog(AppHub.getInstance().getReaderManager().getMainFrame().getActivity());
        switchDialog.getInputView().setVisibility(View.GONE);
        switchDialog.setTitle(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string
            .rv_doc_encrypt_standard_switch_title));
        switchDialog.getMessageView().setText(AppHub.getInstance().getReaderManager().getMainFrame().getActivity().getString(R.string
            .rv_doc_encrypt_standard_switch_content));
        switchDialog.getCancelButton().setOnClickListener(new RmsSwitchClickListener(this));
    }
}
