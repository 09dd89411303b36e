/*
 * Registers a sign annotation tool with the reader and wires up its listeners. A property listener
 * selects the tool. A swap listener builds the sign bar on entry and hides it on exit. A document
 * listener toggles property item 16, and a page listener and activity callbacks are also
 * registered. loadModule performs all registration, and the listeners reach back into this module
 * through the package-visible fields signView, signToolItem and signBar.
 */
package com.ralderia.module.signature;

import android.graphics.Color;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.SwapListener;
import com.ralderia.read.ReadPageListener;
import com.ralderia.view.propertybar.PropertyChangeListener;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.item.ToolbarItem;
import com.ralderia.view.toolbar.item.TopBar;

public class SignatureModule implements AppModule {
    /**
     * Created in loadModule. The swap, property and layout code compare against this instance, so
     * it must exist before any of them runs.
     */
    SignAnnotHandler signView;

    private SwapListener docChangeListener = new SignDocChangeListener(this);

    private DocumentLifecycleListener docOpenListener = new SignDocListener(this);

    private PropertyChangeListener propertyListener = new SignPropertyListener(this);

    private ReadPageListener pageListener = new ShareReviewChangeListener(this);

    private ActivityCallbacks activityCallbacks = new SignKeyEventHandler(this);

    /**
     * Refers to the newest SignToolItem; its view is what SignToolItem.onLayout uses to place the
     * property bar.
     */
    ITB_BaseItem signToolItem;

    /** The sign items' own bar, laid over the reader's toolbar while sign mode is on. */
    TopBar signBar;

    /**
     * Fills the sign bar with the three signature buttons anew and shows it over the reader's
     * toolbar, whose items stay. Runs each time the reader swaps to the sign handler.
     */
    final void addToolbarButtons() {
        // The bar is created, and its content view added to the toolbar parent, only once; later
        // calls reuse both.
        if (signBar == null) {
            signBar = new TopBar(AppHub.getInstance().getContext());
            signBar.setBackgroundColor(Color.WHITE);
            AppHub.getInstance().getReaderManager().getReaderView().getToolbarParent().addView(signBar.getContentView());
        }
        // Clearing first keeps repeated swaps into sign mode from stacking duplicate buttons.
        signBar.clear();
        signBar.setVisible(true);

        // Reassigned on each call, so signToolItem names the item that is on the bar now.
        ITB_BaseItem addSign = signToolItem = new SignToolItem(this, AppHub.getInstance().getContext());
        addSign.setTag(IconRes.MORE);
        addSign.canDisplay(AppResource.getResourceId(R2.drawable, "mt_more_selector", R.drawable._30500_mt_more_selector));
        addSign.setOnClickListener(new ShowSignRectClickListener(this));

        ITB_BaseItem signOk = new ToolbarItem(AppHub.getInstance().getContext());
        signOk.setTag(IconRes.CREATE_OK);
        signOk.canDisplay(AppResource.getResourceId(R2.drawable, "rd_annot_create_ok_selector", R.drawable._30500_rd_annot_create_ok_selector));
        signOk.setOnClickListener(new ClearSignSelectionClickListener(this));

        ITB_BaseItem signList = new ToolbarItem(AppHub.getInstance().getContext());
        signList.setTag(IconRes.SIGN_LIST);
        signList.canDisplay(AppResource.getResourceId(R2.drawable, "rd_sign_list_selector", R.drawable._30500_rd_sign_list_selector));
        signList.setOnClickListener(new ToggleSignClickListener(this));

        signBar.addItem(addSign, TB_Position.Position_CENTER);
        signBar.addItem(signOk, TB_Position.Position_CENTER);
        signBar.addItem(signList, TB_Position.Position_CENTER);
    }

    @Override
    public String getName() {
        return "SignatureModule";
    }

    @Override
    public boolean loadModule() {
        // Built here rather than at field initialisation and registered before the listeners are
        // attached, so swap and property events have an instance to compare against.
        signView = new SignAnnotHandler();
        AppHub.getInstance().getReaderManager().getAnnotManager().registerTool(signView);
        AppHub.getInstance().getReaderManager().addPageListener(pageListener);
        AppHub.getInstance().getReaderManager().addActivityCallbacks(activityCallbacks);
        // Added once here; SignDocChangeListener adds a further SignPropertyCallback each time
        // sign mode is entered.
        AppHub.getInstance().getReaderManager().getReaderView().getPropertyBar().addListener(propertyListener);
        AppHub.getInstance().getReaderManager().getAnnotManager().addSwapListener(docChangeListener);
        AppHub.getInstance().getReaderManager().getDocumentView().addLifecycleListener(docOpenListener);
        return true;
    }
}
