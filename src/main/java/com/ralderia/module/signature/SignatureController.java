package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.propertybar.PropertyBar;
import com.ralderia.view.toolbar.ITB_BaseBar.TB_Position;
import com.ralderia.view.toolbar.item.ToolbarItem;

import java.util.List;

/**
 * The signature-creating view and its drawing state: strokes with pressure are drawn into a
 * bitmap in one colour and diameter; save hands the drawn part to the callback and keeps it in
 * SignStorage, delete clears the drawing. SignatureFragment shows it.
 */
class SignatureController {
	Bitmap bitmap;
	boolean enabled;
	SignatureCanvas signatureCanvas;
	final Rect canvasRect = new Rect();
	final SignatureHandler handler = new SignatureHandler(this);
	/** The stroke in progress; null between strokes. */
	DM_Event pendingEvent;
	SignatureView2 signatureView;
	final ToolbarLayoutListener toolbar;
	/** The area drawn on since the drawing was set up or cleared. */
	final Rect dirtyRect = new Rect();
	/** Dims the drawing while the property bar is open. */
	final View hidePanel;
	int color;
	float diameter;
	final PropertyButton propertyBar;
	final RectTracker rectTracker = new RectTracker();

	private final SignatureCallback callback;
	private final SignatureEventCallback eventCallback = new SignatureEventListener(this);
	private final PropertyChangeListener propertyListener = new PropertyChangeListener(this);
	private final PropertyBarHideListener hideListener = new PropertyBarHideListener(this);
	private final Context context;
	private final View contentView;
	private final FrameLayout canvasLayout;
	private final Paint paint = new Paint();
	private final PointF lastPoint = new PointF();
	private Canvas canvas;
	/** Title of the stored signature being edited; null for a new one. */
	private String title;

	SignatureController(SignatureCallback callback) {
		this.callback = callback;
		context = AppHub.getInstance().getReaderManager().getMainFrame().getContext();
		contentView = View.inflate(context, R.layout._30500_rv_sg_create, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		canvasLayout = (FrameLayout) contentView.findViewById(R.id.sig_create_canvas);
		hidePanel = new View(context);
		hidePanel.setBackgroundColor(0x33000000);
		hidePanel.setVisibility(View.INVISIBLE);

		ToolbarClickListener clickListener = new ToolbarClickListener(this);
		toolbar = new ToolbarLayoutListener(this, context);
		ToolbarItem back = new ToolbarItem(context);
		back.setItemId(R.id.sig_create_back);
		back.setIcon(R.drawable._30500_cloud_back);
		back.setOnClickListener(clickListener);
		toolbar.addItem(back, TB_Position.Position_LT);
		propertyBar = new PropertyButton(context);
		propertyBar.setItemId(R.id.sig_create_property);
		propertyBar.setIcon(R.drawable._30500_mt_more_selector);
		propertyBar.setOnClickListener(clickListener);
		toolbar.addItem(propertyBar, TB_Position.Position_RB);
		ToolbarItem delete = new ToolbarItem(context);
		delete.setItemId(R.id.sig_create_delete);
		delete.setIcon(R.drawable._30500_rd_sg_delete_selector);
		delete.setOnClickListener(clickListener);
		toolbar.addModifyItem(delete, TB_Position.Position_RB);
		ToolbarItem save = new ToolbarItem(context);
		save.setItemId(R.id.sig_create_save);
		save.setIcon(R.drawable._30500_rd_annot_create_ok_selector);
		save.setOnClickListener(clickListener);
		toolbar.addModifyItem(save, TB_Position.Position_RB);
		((ViewGroup) contentView.findViewById(R.id.sig_create_top)).addView(toolbar.getContentView());

		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		color = AnnotSettings.getValue("SIGNATURE", "COLOR", 0xFF000000);
		diameter = AnnotSettings.getValue("SIGNATURE", "DIAMETER", 4f);
		applyColor(color);
	}

	View getView() {
		return contentView;
	}

	/**
	 * Drawing goes on where it was left, once the view is shown again.
	 */
	void reload() {
		new PageStartListener(this).onResult(null, true, null);
	}

	void setup(int width, int height) {
		setup(width, height, null, null, null, color, diameter);
	}

	/**
	 * A drawing area of width x height. With a stored signature given, its bitmap is drawn in and
	 * a save replaces it under its title.
	 */
	void setup(int width, int height, String title, Bitmap saved, Rect bounds, int strokeColor, float strokeWidth) {
		this.title = title;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvasRect.set(0, 0, width, height);
		dirtyRect.setEmpty();
		pendingEvent = null;
		if (saved != null && bounds != null) {
			canvas.drawBitmap(saved, 0, 0, null);
			dirtyRect.set(bounds);
		}
		applyColor(strokeColor);
		diameter = strokeWidth;
		if (signatureView == null) {
			signatureView = new SignatureView2(this, context);
			canvasLayout.addView(signatureView);
			canvasLayout.addView(hidePanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		signatureCanvas = new StorageCanvas();
		toolbar.setModified(!dirtyRect.isEmpty());
		new PageLayoutListener(this).onResult(null, true, null);
	}

	/**
	 * The fragment left: the bitmap goes and drawing stops.
	 */
	void release() {
		dismissPanels();
		new PageCloseListener(this).onResult(null, true, null);
	}

	/**
	 * Flag 4 starts a stroke at the point, 2 draws on through the points, 10 ends it at the
	 * point. Each point's width is the diameter times its pressure. The area drawn goes to the
	 * handler as an SG_TouchEvent.
	 */
	void addStroke(List<PointF> points, List<Float> pressures, int flag) {
		if (canvas == null || bitmap == null || (flag != 4 && pendingEvent == null))
			return;
		Rect rect = new Rect();
		for (int i = 0; i < points.size(); i++) {
			PointF point = points.get(i);
			float width = diameter * pressures.get(Math.min(i, pressures.size() - 1));
			if (flag == 4 && i == 0) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(point.x, point.y, width / 2, paint);
			} else {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(width);
				canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paint);
			}
			RectF area = new RectF(Math.min(lastPoint.x, point.x), Math.min(lastPoint.y, point.y), Math.max(lastPoint.x, point.x), Math.max(lastPoint.y, point.y));
			if (flag == 4 && i == 0)
				area.set(point.x, point.y, point.x, point.y);
			area.inset(-width / 2 - 1, -width / 2 - 1);
			Rect r = new Rect();
			area.roundOut(r);
			rect.union(r);
			lastPoint.set(point);
		}
		rect.intersect(canvasRect);
		SG_TouchEvent event = new SG_TouchEvent(flag, rect);
		pendingEvent = flag == 10 ? null : event;
		eventCallback.onEvent(event, true);
	}

	/**
	 * Drawing closes the property bar.
	 */
	void refresh() {
		dismissPanels();
	}

	void applyColor(int color) {
		this.color = color;
		paint.setColor(0xFF000000 | color);
		propertyBar.setColor(color);
	}

	void setDiameter(float diameter) {
		this.diameter = diameter;
	}

	/**
	 * The diameter in pixels for the property bar's line width (in dp).
	 */
	float toDiameter(float value) {
		return AppHub.getInstance().getUtils().dp2px(value);
	}

	/**
	 * Readies the property bar for the colour (1) and line width (4) and dims the drawing while
	 * it is open.
	 */
	void resetState() {
		PropertyBar bar = AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar();
		bar.setPropertyChangeListener(propertyListener);
		bar.setProperty(1L, color);
		bar.setProperty(4L, (float) AppHub.getInstance().getUtils().px2dp(diameter));
		bar.setSupportedProperties(1L | 4L);
		hidePanel.setVisibility(View.VISIBLE);
	}

	void dismissPanels() {
		PropertyBar bar = AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar();
		if (bar.isShowing()) {
			bar.dismiss();
			hideListener.onDismiss();
		}
	}

	/**
	 * Clears the drawing.
	 */
	void deleteSignature() {
		if (bitmap == null)
			return;
		bitmap.eraseColor(0);
		dirtyRect.setEmpty();
		pendingEvent = null;
		callback.onCleared();
		handler.sendEmptyMessage(2);
	}

	/**
	 * Hands the drawing and the area drawn on to the signature canvas; nothing drawn saves
	 * nothing.
	 */
	void saveSignature() {
		Rect rect = new Rect(dirtyRect);
		if (!rect.intersect(canvasRect) || signatureCanvas == null)
			return;
		signatureCanvas.saveSignature(signatureView.getBitmap(), rect, 0);
		new PageEndListener(this).onResult(null, true, null);
	}

	/** Closes the signature fragment. */
	private void close() {
		((FragmentActivity) AppHub.getInstance().getReaderManager().getMainFrame().getActivity()).getSupportFragmentManager().popBackStack();
	}

	/**
	 * Keeps the signature in SignStorage and gives it to the callback, then closes; cancel closes
	 * without saving.
	 */
	private class StorageCanvas implements SignatureCanvas {
		@Override
		public boolean canDraw() {
			return bitmap != null;
		}

		@Override
		public void saveSignature(Bitmap saved, Rect rect, int rotation) {
			title = SignStorage.save(title, saved, rect, color, diameter);
			callback.onSigned(true, saved, rect, color);
			close();
		}

		@Override
		public void cancel() {
			close();
		}
	}

	/**
	 * The property button, showing the stroke colour; the property bar opens under it.
	 */
	static class PropertyButton extends ToolbarItem {
		PropertyButton(Context context) {
			super(context);
		}

		View getContentView() {
			return this;
		}

		void setColor(int color) {
			imageView.setColorFilter(0xFF000000 | color);
		}
	}

	/**
	 * Keeps the open property bar under the property button when the toolbar moves.
	 */
	static class RectTracker {
		void update(RectF rect) {
			AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar().show(rect, false);
		}
	}
}
