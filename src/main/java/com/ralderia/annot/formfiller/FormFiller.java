package com.ralderia.annot.formfiller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * The form tool: a tap on a field's widget switches a check box or radio button, or asks for the
 * new value of a text or choice field; the engine's "Widget" handler writes it into the form.
 */
public class FormFiller implements AnnotHandler, AppModule {

	@Override
	public boolean release() {
		AppHub.getInstance().getReaderManager().getAnnotManager().registerAnnotHandler(this);
		return true;
	}

	@Override
	public String getName() {
		return "Widget";
	}

	@Override
	public String getType() {
		return "Widget";
	}

	@Override
	public boolean canHandle(DM_Annot annot) {
		return true;
	}

	@Override
	public boolean hitTest(DM_Annot annot, PointF point) {
		return annot.getBBox().contains(point.x, point.y);
	}

	/** A tap (action 100) sends the field's point to the engine. */
	@Override
	public boolean onTouchAnnot(final PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot) {
		if (action != 100)
			return false;
		final RectF area = annot.getBBox().toRectF();
		pageView.convertPdfRectToPageViewRect(area);
		PointF point = new PointF(pointF.x, pointF.y);
		pageView.convertToPdfPoint(point);
		FF_Event e = new FF_Event();
		e.mPageIndex = pageView.getPageIndex();
		e.mDatas.setValue(2, point);
		final DM_Document doc = AppHub.getInstance().getReaderManager().getViewer().getDocument();
		doc.handleJniEvent(2, "Widget", e, new AnnotResultCallback() {
			@Override
			public void onResult(final DM_Event result, boolean success, DM_Page page) {
				if (!success || result.mDatas.getValue(3) == null) {
					pageView.refresh(area);
					return;
				}
				final EditText input = new EditText(AppHub.getInstance().getReaderManager().getMainFrame().getActivity());
				input.setId(android.R.id.edit);
				input.setText((String) result.mDatas.getValue(1));
				new AlertDialog.Builder(input.getContext()).setView(input)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.mDatas.setValue(1, input.getText().toString());
								result.mDatas.setValue(3, null);
								doc.handleJniEvent(2, "Widget", result, new AnnotResultCallback() {
									@Override
									public void onResult(DM_Event done, boolean ok, DM_Page p) {
										pageView.refresh(area);
									}
								});
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
		return true;
	}

	@Override
	public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
		// The engine draws the fields' appearances into the page.
	}

	@Override
	public void setAnnot(DM_Annot annot, boolean flag) {
	}

	@Override
	public void refreshAnnot(DM_Annot annot, boolean flag) {
	}
}
