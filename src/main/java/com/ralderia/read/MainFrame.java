package com.ralderia.read;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.menu.MenuBar;
import com.ralderia.view.propertybar.AnnotMenu;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.item.BaseItem;
import com.ralderia.view.toolbar.item.ToolbarItem;
import com.ralderia.view.toolbar.item.TopBar;

/**
 * The reader's main frame: the root layout that RD_ReadActivity shows, holding the document
 * view and the page number. The reader builds it once; each reader activity attaches to it.
 */
public class MainFrame {
	private final Context context;
	private final DocumentView documentView;
	private final RelativeLayout rootLayout;
	private final TextView pageNumberView;
	private Activity activity;
	/** The reader's toolbar across the top, in its own parent so that it hides as a whole. */
	private final BaseItem toolbar;
	private final FrameLayout toolbarParent;
	/** Holds the side panel shown over the document (outline, bookmarks). */
	private final FrameLayout panelLayout;
	/** The menu bar under the toolbar, and the property bar popup over the frame. */
	private final MenuBar menuBar;
	private final PropertyBar propertyBar;
	/** The menu of the selected annotation. */
	private final AnnotMenu annotMenu;
	/** The toolbar's undo and redo items, enabled by the document's undo state. */
	private final ToolbarItem undoItem;
	private final ToolbarItem redoItem;

	MainFrame(Context context, DocumentView documentView) {
		this.context = context;
		this.documentView = documentView;
		rootLayout = (RelativeLayout) View.inflate(context, R.layout._30500_rd_main_frame, null);
		pageNumberView = (TextView) rootLayout.findViewById(R.id.rd_main_page_number);
		((FrameLayout) rootLayout.findViewById(R.id.rd_main_docview)).addView(documentView.getContainer(),
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		toolbar = new TopBar(context);
		toolbarParent = new FrameLayout(context);
		toolbarParent.setBackgroundColor(Color.WHITE);
		toolbarParent.addView(toolbar.getContentView());
		rootLayout.addView(toolbarParent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHub.getInstance().getUtils().dp2px(48)));
		menuBar = new MenuBar(context);
		RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuParams.topMargin = AppHub.getInstance().getUtils().dp2px(48);
		rootLayout.addView(menuBar.getContentView(), menuParams);
		propertyBar = new com.ralderia.view.propertybar.imp.PropertyBar(context, rootLayout);
		annotMenu = new AnnotMenu(context, rootLayout);
		panelLayout = new FrameLayout(context);
		panelLayout.setBackgroundColor(Color.WHITE);
		panelLayout.setVisibility(View.GONE);
		rootLayout.addView(panelLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addEditItem(R.drawable._30500_rd_bar_setting_selector, IconRes.PROPERTY_BAR);
		undoItem = addEditItem(R.drawable._30500_annot_undo_normal, IconRes.UNDO);
		redoItem = addEditItem(R.drawable._30500_annot_redo_normal, IconRes.REDO);
	}

	/**
	 * Adds an item to the middle of the toolbar, tagged with its job, whose click runs onEditItem(job).
	 */
	private ToolbarItem addEditItem(int icon, final int job) {
		ToolbarItem item = new ToolbarItem(context);
		item.setTag(job);
		item.canDisplay(icon);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditItem(job);
			}
		});
		toolbar.addItem(item, ITB_BaseBar.TB_Position.Position_CENTER);
		return item;
	}

	/**
	 * PROPERTY_BAR shows the property bar below the toolbar; UNDO and REDO undo and redo the
	 * document's latest change, whose page refreshes when the engine has made it; Save and the
	 * items follow.
	 */
	void onEditItem(int job) {
		DM_Document document = documentView.getDocument();
		if (job == IconRes.PROPERTY_BAR)
			propertyBar.show(new RectF(0, 0, rootLayout.getWidth(), toolbarParent.getBottom()), false);
		else if (document != null) {
			// deselected first, so the selection never points at an annotation the change removes
			document.setCurrentAnnot(null, false);
			if (job == IconRes.UNDO ? document.undo() : document.redo())
				AppHub.getInstance().getDataStore().notifyDocModified(document);
		}
		update();
	}

	/**
	 * The menu bar; modules add their menus (group 0: File) and items to it.
	 */
	public MenuBar getMenuBar() {
		return menuBar;
	}

	/** The menu the More items go in: the menu bar. */
	public MenuBar getMoreMenu() {
		return menuBar;
	}

	public PropertyBar getPropertyBar() {
		return propertyBar;
	}

	public void hidePropertyBar() {
		propertyBar.dismiss();
	}

	public AnnotMenu getAnnotMenu() {
		return annotMenu;
	}

	public BaseItem getToolbar() {
		return toolbar;
	}

	public ViewGroup getToolbarParent() {
		return toolbarParent;
	}

	public void hideToolbars() {
		toolbarParent.setVisibility(View.GONE);
	}

	public void showToolbars() {
		toolbarParent.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows panel over the document in place of the one shown before.
	 */
	public void showPanel(View panel) {
		panelLayout.removeAllViews();
		if (panel.getParent() != null) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		panelLayout.addView(panel);
		panelLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the panel; closePanel is its other name.
	 */
	public void hidePanel() {
		panelLayout.setVisibility(View.GONE);
	}

	public void closePanel() {
		hidePanel();
	}

	/**
	 * The frame moves to the given activity, leaving the one it was shown in before; null
	 * detaches it.
	 */
	void attach(Activity activity) {
		this.activity = activity;
		if (rootLayout.getParent() != null) {
			((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
		}
	}

	/**
	 * The reader activity the frame is shown in, or null while none is.
	 */
	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity != null ? activity : context;
	}

	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * The frame's root view; getView returns it too.
	 */
	public View getContentView() {
		return rootLayout;
	}

	public View getView() {
		return rootLayout;
	}

	/**
	 * Brings the frame in line with the reader: the page number shows the current page of the
	 * open document and hides without one; undo and redo are enabled while there is a change to
	 * undo or redo.
	 */
	public void update() {
		DM_Document document = documentView.getDocument();
		undoItem.setEnabled(document != null && document.canUndo());
		redoItem.setEnabled(document != null && document.canRedo());
		if (document == null) {
			pageNumberView.setVisibility(View.GONE);
			return;
		}
		pageNumberView.setText(getContext().getString(R.string.rd_page_number, documentView.getCurrentPage() + 1, document.getPageCount()));
		pageNumberView.setVisibility(View.VISIBLE);
	}
}
