package com.ralderia.annot.formfiller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Form;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.read.ReadModule;
import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.dialog.picker.CloudPickerDialog;
import com.ralderia.view.menu.MenuBar;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuItem;
import com.ralderia.view.menu.MenuItemListener;

import java.util.concurrent.CountDownLatch;

/**
 * The form tool, handler of the "Widget" annotations: a tap switches a check box or radio button,
 * offers a choice field's options, runs a push button's script, and a text field gets an edit box
 * over it whose text is written into the field when the field is left. Each change is one undo
 * item. The navigation panel moves between fields, clears one and ends filling; the File menu
 * exports the form data to an FDF file beside the document and imports one.
 */
public class FormFiller implements AnnotHandler, AppModule, DM_Form.ScriptHost {

	/** Right-to-left layout: a combo box's list opens on the other side. */
	static boolean isRtl;

	/** The reader, as the panel and dialogs reach it. */
	ReadModule app;
	Context context;
	/** The document view. */
	DocumentView docView;
	FormNavigationModule navigation;
	FormFillerTool tool = new FormFillerTool();
	Handler uiHandler = new Handler(Looper.getMainLooper());

	/** The field being filled. */
	DM_Annot currentAnnot;
	/**
	 * The edit box over a text field (pendingView: the same box until it leaves the screen, while
	 * overlay stays until its text is written), the field it edits, the field the panel was shown
	 * for, and the data its text is written with.
	 */
	FieldEditor overlay;
	FieldEditor pendingView;
	boolean overlayShown;
	DM_Annot overlayAnnot;
	DM_Annot panelAnnot;
	AppParams editParams;
	boolean deleteRequested;

	/** False while a dialog of the field's script is open. */
	volatile boolean interactive = true;
	boolean refreshOnDismiss;
	View clickTarget;
	boolean refreshing;

	String exportPath;
	boolean exportConfirmed;

	/** State of the previous and next field searches. */
	volatile DM_Page currentPage;
	volatile int nextPageIndex;
	volatile int nextAnnotIndex;
	volatile int prevPageIndex;
	volatile int prevAnnotIndex;
	volatile boolean found;
	volatile boolean wrapped;
	volatile CountDownLatch latch;
	PointF point = new PointF();

	@Override
	public String getName() {
		return "Widget";
	}

	@Override
	public String getType() {
		return "Widget";
	}

	/**
	 * Registers the handler and the form tool, wires the navigation panel (FormNavigationModule
	 * must be started before) and adds Export and Import to the File menu.
	 */
	@Override
	public boolean loadModule() {
		app = AppHub.getInstance().getReaderManager();
		context = AppHub.getInstance().getContext();
		isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		docView = app.getDocumentView();
		app.getAnnotManager().registerAnnotHandler(this);
		app.getToolManager().registerTool(tool);
		navigation = (FormNavigationModule) AppHub.getInstance().findModule("FormNavigation");
		navigation.getPreButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new FormFillerPrevAnnotSearch(FormFiller.this)).start();
			}
		});
		navigation.getNextButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new FormFillerNextAnnotSearch(FormFiller.this)).start();
			}
		});
		final FormFillerModifyClickListener clear = new FormFillerModifyClickListener(this);
		navigation.getClearButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the cleared value replaces the text being typed
				removeOverlay();
				clear.onClick(v);
				if (currentAnnot != null)
					showField(currentAnnot);
			}
		});
		navigation.getFinishButton().setOnClickListener(new CloseClickListener(this));
		new FormFillerSession(this);

		MenuBar menuBar = app.getMainFrame().getMenuBar();
		if (menuBar.getMenuGroup(0) == null)
			menuBar.addMenuGroup(new MenuGroup(context, 0, context.getString(R.string.rd_menu_file)));
		menuBar.addMenuItem(0, new MenuItem(context, 5, context.getString(R.string.formfiller_export_title), 0, new MenuItemListener() {
			@Override
			public void onItemClick(MenuItem item) {
				exportFormData();
			}
		}));
		menuBar.addMenuItem(0, new MenuItem(context, 6, context.getString(R.string.formfiller_import_title), 0, new MenuItemListener() {
			@Override
			public void onItemClick(MenuItem item) {
				importFormData(null);
			}
		}));
		return true;
	}

	String getTargetName() {
		return "Widget";
	}

	String getEventTarget() {
		return getTargetName();
	}

	/** Text fields, and combo boxes that take typed text, are edited in the edit box. */
	boolean isOverlayTarget(DM_Annot annot) {
		return annot instanceof FF_Annot && !((FF_Annot) annot).getReadOnly()
				&& (((FF_Annot) annot).getFieldType() == 6 || ((FF_Annot) annot).getFieldType() == 4 && ((FF_Annot) annot).getAllowCustomText());
	}

	/** The panel shows while a form field is being filled. */
	boolean isPanelTarget(DM_Annot annot) {
		return annot instanceof FF_Annot;
	}

	@Override
	public boolean canHandle(DM_Annot annot) {
		return annot instanceof FF_Annot && ((FF_Annot) annot).getVisible();
	}

	@Override
	public boolean hitTest(DM_Annot annot, PointF point) {
		return annot.getBBox().contains(point.x, point.y);
	}

	/**
	 * A tap (action 100) on a field makes it the current one and acts on it by its type; a tap
	 * beside the current field leaves it.
	 */
	@Override
	public boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot) {
		if (action != 100)
			return false;
		PointF pdfPoint = new PointF(pointF.x, pointF.y);
		pageView.convertToPdfPoint(pdfPoint);
		DM_Document doc = docView.getDocument();
		if (!hitTest(annot, pdfPoint)) {
			if (doc.getCurrentAnnot() == annot)
				doc.setCurrentAnnot(null, true);
			return false;
		}
		if (((FF_Annot) annot).getReadOnly())
			return false;
		if (doc.getCurrentAnnot() != annot)
			doc.setCurrentAnnot(annot, true);
		int type = ((FF_Annot) annot).getFieldType();
		if (type == 1) {
			FF_Event e = fieldEvent(DM_Form.ACTIVATE, annot);
			e.mDatas.setValue(5, this);
			doc.handleJniEvent(DM_Document.HANDLER_ANNOT, getTargetName(), e, null);
		} else if (type == 2 || type == 3) {
			modifyField(annot, null);
		} else if (type == 5 || type == 4 && !isOverlayTarget(annot)) {
			chooseValue(annot);
		}
		return true;
	}

	/** Becoming current: the panel shows, the field is drawn, a text field gets its edit box. */
	@Override
	public void setAnnot(final DM_Annot annot, boolean flag) {
		currentAnnot = panelAnnot = annot;
		navigation.getPanel().setVisibility(View.VISIBLE);
		navigation.setClearEnabled(!((FF_Annot) annot).getReadOnly());
		if (docView.getCurrentPage() != annot.getPage().getPageIndex())
			docView.gotoPage(annot.getPage().getPageIndex(), false);
		showField(annot);
	}

	/** Draws the field, and gives a text field its edit box with the field's value. */
	private void showField(final DM_Annot annot) {
		final FF_Event info = fieldEvent(DM_Form.INFO, annot);
		docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, getTargetName(), info, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event e, boolean success, DM_Page page) {
				new FieldRegionRefresher(FormFiller.this, annot, docView.getPageView(annot.getPage().getPageIndex())).onResult(e, success, page);
				if (success && annot == currentAnnot && isOverlayTarget(annot))
					uiHandler.post(new FormStartTask(FormFiller.this, info.mDatas, new AppParams()));
			}
		});
	}

	/**
	 * Leaving the field writes the edit box's text into it, also when the panel or the selection
	 * listener has taken the box off the screen already.
	 */
	@Override
	public void refreshAnnot(DM_Annot annot, boolean flag) {
		if (overlay != null && annot == currentAnnot) {
			commitEdit(annot, true);
			removeOverlay();
		}
		currentAnnot = null;
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
		// The engine draws the fields' appearances into the page.
	}

	/**
	 * Shows the edit box over the current field with the value under params key 1; its text is
	 * written with resultParams.
	 */
	void startTextInput(AppParams params, AppParams resultParams) {
		DM_Annot annot = currentAnnot;
		if (annot == null)
			return;
		removeOverlay();
		editParams = resultParams;
		overlayAnnot = annot;
		overlay = new FieldEditor(app.getMainFrame().getContext());
		overlay.setSingleLine(true);
		overlay.setImeOptions(EditorInfo.IME_ACTION_DONE);
		overlay.setText((String) params.getValue(1));
		overlay.setOnEditorActionListener(new EditorEnterListener(this));
		overlay.setOnKeyListener(new DeleteKeyListener(this, annot));
		overlay.setOnClickListener(new ActionClickListener(this));
		RectF rect = annot.getBBox().toRectF();
		docView.toDisplayRect(annot.getPage().getPageIndex(), rect);
		int[] container = new int[2];
		int[] root = new int[2];
		docView.getContainer().getLocationInWindow(container);
		app.getMainFrame().getRootLayout().getLocationInWindow(root);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.max(1, (int) rect.width()), RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) rect.left + container[0] - root[0];
		lp.topMargin = (int) Math.min(rect.top, rect.bottom) + container[1] - root[1];
		app.getMainFrame().getRootLayout().addView(overlay, lp);
		overlayShown = true;
		interactive = true;
		clickTarget = overlay;
		pendingView = overlay;
		overlay.post(overlay);
	}

	/** Writes the edit box's text into the field, as one undo item when the value changes. */
	void commitEdit(DM_Annot annot, boolean done) {
		if (overlay == null || annot == null)
			return;
		if (editParams != null)
			editParams.setValue(1, overlay.getText().toString());
		modifyField(annot, overlay.getText().toString());
		if (done)
			ClickThrottle.hideSoftInput(overlay);
	}

	/** Del in an empty edit box clears the field at once. */
	void deleteAnnot(DM_Annot annot) {
		if (overlay != null && overlay.getText().length() == 0)
			modifyField(annot, "");
	}

	private void removeOverlay() {
		if (overlay == null)
			return;
		if (pendingView != null)
			pendingView.removeCallbacks(pendingView);
		pendingView = null;
		ClickThrottle.hideSoftInput(overlay);
		app.getMainFrame().getRootLayout().removeView(overlay);
		overlay = null;
		overlayShown = false;
		overlayAnnot = null;
	}

	private FF_Event fieldEvent(int type, DM_Annot annot) {
		FF_Event e = new FF_Event();
		e.mType = type;
		e.mPageIndex = annot.getPage().getPageIndex();
		e.mNM = annot.getNM();
		return e;
	}

	/** Sets the field to value (null switches a button) as one undo item. */
	private void modifyField(DM_Annot annot, String value) {
		FF_ModifyUndoItem undoItem = new FF_ModifyUndoItem();
		undoItem.mPageIndex = annot.getPage().getPageIndex();
		undoItem.mNM = annot.getNM();
		undoItem.mBBox = new DM_RectF(annot.getBBox());
		undoItem.mFieldType = ((FF_Annot) annot).getFieldType();
		FF_Event e = fieldEvent(DM_Form.SET_VALUE, annot);
		e.mUndoItem = undoItem;
		e.mDatas.setValue(1, value);
		docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, getTargetName(), e, new ModifyUndoListener(this, undoItem, annot));
	}

	/** Offers a choice field's options; the one picked becomes its value. */
	private void chooseValue(final DM_Annot annot) {
		final FF_Event info = fieldEvent(DM_Form.INFO, annot);
		docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, getTargetName(), info, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event e, boolean success, DM_Page page) {
				final String[] options = (String[]) info.mDatas.getValue(4);
				if (!success || options == null)
					return;
				int checked = java.util.Arrays.asList(options).indexOf(info.mDatas.getValue(1));
				new AlertDialog.Builder(app.getFrame().getContext()).setSingleChoiceItems(options, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						modifyField(annot, options[which]);
					}
				}).show();
			}
		});
	}

	/** Redraws the pages; a script's changes show afterwards. */
	void refresh() {
		docView.refresh();
	}

	/** Redraws the current page and then tells the callback. */
	void runWithCallback(AnnotResultCallback callback) {
		PageView pageView = docView.getPageView(docView.getCurrentPage());
		if (pageView == null) {
			callback.onResult(null, false, null);
			return;
		}
		docView.refresh();
		pageView.renderRect(new Rect(0, 0, pageView.getPageWidth(), pageView.getPageHeight()), true, false, callback);
	}

	/** Forgets the field being filled and ends the searches. */
	void clearState() {
		currentAnnot = overlayAnnot = panelAnnot = null;
		editParams = null;
		deleteRequested = false;
		found = false;
		wrapped = false;
	}

	/** Ends filling: the edit box goes and the panel hides. */
	void close() {
		if (currentAnnot != null)
			commitEdit(currentAnnot, true);
		removeOverlay();
		navigation.getPanel().setVisibility(View.INVISIBLE);
		clearState();
		interactive = true;
	}

	/** Forgets an export that was not done. */
	void reset() {
		exportPath = null;
		exportConfirmed = false;
	}

	/** Asks for a file name and exports the form data to it, beside the document. */
	void exportFormData() {
		reset();
		ActionDialog dialog = new ActionDialog(app.getFrame().getContext());
		dialog.setTitle(R.string.formfiller_export_title);
		dialog.getMessageView().setVisibility(View.GONE);
		dialog.show();
		dialog.getPositiveButton().setOnClickListener(new ExportFileClickListener(this, dialog));
		dialog.getNegativeButton().setOnClickListener(new DismissDialogListener(this, dialog));
	}

	/** Lets the user pick an FDF file and imports its values; the callback hears the outcome. */
	void importFormData(AnnotResultCallback callback) {
		CloudPickerDialog picker = new CloudPickerDialog(app.getFrame().getContext());
		picker.setFileFilter(new FdfFileFilter(this), true);
		picker.showDialog();
		picker.setTitleText(context.getString(R.string.formfiller_import_title));
		picker.setButtons(5L);
		picker.setSelectionMode(false, 4L);
		picker.setListener(new FileBrowserResultListener(this, picker, callback));
	}

	/** Imports the FDF file at path, redraws the pages and tells that the document changed. */
	void onPathSelected(String path) {
		FF_Event e = new FF_Event();
		e.mType = DM_Form.IMPORT;
		e.mDatas.setValue(1, path);
		docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, getTargetName(), e, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event event, boolean success, DM_Page page) {
				if (success) {
					refresh();
					AppHub.getInstance().getDataStore().notifyDocModified(docView.getDocument());
				} else
					AppHub.getInstance().getDialogManager().showToast(context.getString(R.string.formfiller_import_error));
			}
		});
	}

	/** app.alert: shows the choice dialog and waits for the answer. */
	@Override
	public void alert(AppParams params, AppParams result) {
		// an edit box open under the alert gets the keyboard back afterwards
		refreshOnDismiss = overlayShown;
		waitFor(new ChoiceDialogTask(this, params, result));
	}

	/** app.response: shows the text prompt and waits for the answer. */
	@Override
	public void response(AppParams params, AppParams result) {
		waitFor(new TextInputDialogTask(this, params, result));
	}

	@Override
	public void scriptDone(DM_Event event, boolean changed) {
		uiHandler.post(new FillerRefreshTask(this));
		if (changed)
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					AppHub.getInstance().getDataStore().notifyDocModified(docView.getDocument());
				}
			});
	}

	/** Waits on this script thread until the dialogs' listeners turn interactive back on. */
	private void waitFor(Runnable dialogTask) {
		interactive = false;
		uiHandler.post(dialogTask);
		while (!interactive) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The edit box; run() gives it the focus and the soft keyboard. */
	static class FieldEditor extends EditText implements Runnable {
		FieldEditor(Context context) {
			super(context);
		}

		@Override
		public void run() {
			requestFocus();
			ClickThrottle.showSoftInput(this);
		}
	}
}
