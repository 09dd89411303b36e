package com.ralderia.home.recent;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.recent.RecentChangeListener;
import com.ralderia.app.recent.RecentDoc;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.home.HomeModule;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.filebrowser.FileBrowserController;
import com.ralderia.view.filebrowser.adapter.FileBrowserView;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.item.BaseItem;
import com.ralderia.view.toolbar.item.ItemToolbar;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.util.Collections;
import java.util.List;

/**
 * Home module listing recent documents. Its content is an EmptyView that wraps the file list and
 * shows a hint when the list is empty.
 */
public class RecentTab implements AppModule, HomeModule {

    private BaseItem toolbar;
    private ToolbarItem navigateItem;

    private ToolbarItem titleItem;
    ToolbarItem clearItem;
    private ToolbarItem toggleItem;

    FileBrowserController fileList;
    EmptyView emptyView;

    List<RecentDoc> recentDocs;

    ActionDialog clearDialog;

    private DocumentLoadListener documentListener;

    private RecentChangeListener changeListener;

    public RecentTab() {
        super();
        // Assigned in onLoad when the listener is registered. onUnload unregisters that same
        // instance.
        documentListener = null;
        changeListener = new TabListener(this);
    }

    @Override
    public boolean handleBack() {
        // The recent tab has no edit mode to leave, so back is never consumed.
        return false;
    }

    @Override
    public View getTopView(Context context) {
        // This requires onLoad to have run first, because onLoad assigns clearItem and
        // recentDocs. With zero records, Clear is disabled.
        clearItem.setEnable(recentDocs.size() > 0);
        return toolbar.getContentView();
    }

    @Override
    public String getName() {
        return "recent";
    }

    @Override
    public View getContentView(Context context) {
        // This also depends on onLoad. The hint shows only when recentDocs is empty.
        emptyView.setEmptyVisible(recentDocs.size() == 0);
        return emptyView;
    }

    @Override
    public boolean loadModule() {
        return AppHub.getInstance().getHomeManager().addPage(this);
    }

    @Override
    public void onActivated() {
        AppHub.getInstance().getHomeManager().getHomeView().getToolbar().setSelectedItem(navigateItem);
        // onDeactivated switches back to the normal icon.
        navigateItem.setImageResource(R.drawable._30500_hm_recent_selected);

        // The list, toolbar and hint are resynced on every show. The listener posts the refresh,
        // so it runs after onActivated returns.
        changeListener.onRecentChanged();

    }

    @Override
    public void onLoad(Context context) {
        toolbar = new ItemToolbar(context);
        Resources res = context.getResources();
        toolbar.setBackgroundColor(res.getColor(R.color.ux_text_color_subhead_colour));
        toggleItem = new ToolbarItem(context);
        toggleItem.setId(R.id.fb_local_item_toggle);
        toggleItem.setImageResource(R.drawable._30500_hm_navigation_selector);
        toggleItem.setOnClickListener(new NavigationClickListener(this));

        titleItem = new ToolbarItem(context);
        titleItem.setText(R.string.hm_recent);
        titleItem.setTextSize(AppHub.getInstance().getUtils().pxToDp(AppHub.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.getResourceId(AppResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
        titleItem.setTextColor(context.getResources().getColor(R.color.ux_color_white));

        clearItem = new ToolbarItem(context);
        clearItem.setText(R.string.hm_clear);
        clearItem.setTextSize(16.0F);
        clearItem.setTextColorResource(R.color.hm_clear_color_selector);
        clearItem.setOnClickListener(new ClearClickListener(this));
        // Both LT items are added toggle first, then title.
        toolbar.addItem(clearItem, ITB_BaseBar.TB_Position.Position_RB);
        toolbar.addItem(toggleItem, ITB_BaseBar.TB_Position.Position_LT);
        toolbar.addItem(titleItem, ITB_BaseBar.TB_Position.Position_LT);

        fileList = new FileBrowserView(context, new FileBrowserListener(this));
        fileList.setFileItemListener(new RecentBrowserCallback(this));

        emptyView = new EmptyView(context);
        emptyView.addContentView(fileList.getContentView());

        navigateItem = new ToolbarItem(context);
        navigateItem.setId(R.id.fb_local_item_navigate);
        navigateItem.setImageResource(R.drawable._30500_hm_recent_normal);
        navigateItem.setText(R.string.hm_recent);
        navigateItem.setOnClickListener(new NavigateClickListener(this));

        // Collections.sort below sorts this same list in place by RecentDoc's natural ordering.
        recentDocs = AppHub.getInstance().getStateHolder().getRecentDocs();

        // The listener is registered before the sort. Its refresh is posted rather than run
        // inline, so it cannot run in between.
        AppHub.getInstance().getStateHolder().addChangeListener(changeListener);

        Collections.sort(recentDocs);

        AppHub.getInstance().getHomeManager().getHomeView().getToolbar().addItem(navigateItem, ITB_BaseBar.TB_Position.Position_LT);
        // The assignment inside the call keeps the reference that onUnload needs to unregister.
        AppHub.getInstance().getReaderManager().getDocumentManager().addDocumentLoadListener(documentListener = new DocEventListener(this));
    }

    @Override
    public void onDeactivated() {
        navigateItem.setImageResource(R.drawable._30500_hm_recent_normal);
    }

    @Override
    public void onUnload(Context context) {
        // Undoes the three registrations made in onLoad: change listener, document listener and
        // navigation item.
        AppHub.getInstance().getStateHolder().removeChangeListener(changeListener);
        AppHub.getInstance().getReaderManager().getDocumentManager().removeDocumentLoadListener(documentListener);
        AppHub.getInstance().getHomeManager().getHomeView().getToolbar().removeItem(navigateItem);
    }

}
