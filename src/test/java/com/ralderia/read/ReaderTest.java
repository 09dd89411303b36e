/*
 * Starts the reader on PDFs made with PDFBox and checks opening, rendering, page navigation, the
 * password prompt, an edit after save as, night mode and touch zoom. makePdf fills each page's
 * lower half red, so drawnUntil can tell a rendered page from a blank one and the white upper half
 * serves as a second check. view() and reader() reach the document view and its controller through
 * the app hub after TestApp.restart in setUp. Touches are built by fingers() with explicit
 * timestamps, so the test decides which taps count as a double tap, and a ZoomListener collects
 * the zoom-end levels that the zoom test checks.
 */
package com.ralderia.read;

import static android.os.Looper.getMainLooper;
import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.annot.formfiller.FF_UndoItem;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.ZoomListener;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.menu.MenuGroup;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The reader as the home screen opens it: RD_ReadActivity started by HomeManager.openFile, the
 * document opened by the PDFBox engine, shown, saved and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
		context = RuntimeEnvironment.getApplication();
	}

	/** A PDF of A4 pages whose lower half is filled red, password-protected when user is given. */
	private static File makePdf(int pages, String user) throws Exception {
		File file = File.createTempFile("reader", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < pages; i++) {
				PDPage page = new PDPage(PDRectangle.A4);
				doc.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
					// PDF user space starts at the bottom left, so a rectangle from y 0 up to half
					// the height is the page's lower half.
					content.setNonStrokingColor(1f, 0f, 0f);
					content.addRect(0, 0, PDRectangle.A4.getWidth(), PDRectangle.A4.getHeight() / 2);
					content.fill();
				}
			}
			if (user != null)
				doc.protect(new StandardProtectionPolicy("owner", user, new AccessPermission()));
			doc.save(file);
		}
		return file;
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static DocumentController reader() {
		return (DocumentController) AppHub.getInstance().getReaderManager();
	}

	@Test
	public void opensRendersAndGoesToPageAndDamagedFileClosesWithError() throws Exception {
		Activity activity = TestApp.startReader(makePdf(3, null)).get();
		waitFor(() -> view().getDocument() != null);
		assertEquals(3, view().getDocument().getPageCount());
		// x is mid-width and y three quarters down, inside the red half; y / 3 is a quarter down,
		// in the white half. For a page 1000 pixels tall, y is 750 and y / 3 is 250.
		int x = view().getPageView(0).getPageWidth() / 2;
		int y = view().getPageView(0).getPageHeight() * 3 / 4;
		// The red pixel shows the page has been drawn, so the white pixel above it is checked
		// against a real rendering.
		assertEquals(Color.WHITE, drawnUntil(x, y, Color.RED).getPixel(x, y / 3));
		view().gotoPage(2, false);
		waitFor(() -> view().getCurrentPage() == 2);

		File damaged = File.createTempFile("damaged", ".pdf");
		try (FileOutputStream out = new FileOutputStream(damaged)) {
			// Only a header and no body, so opening fails: the reader finishes and shows the
			// open-failed toast.
			out.write("%PDF-1.4 broken".getBytes());
		}
		activity.finish();
		Activity second = TestApp.startReader(damaged).get();
		waitFor(second::isFinishing);
		assertEquals(context.getString(R.string.rv_document_open_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordIsAskedAgainWhenWrongAndOpensWhenRight() throws Exception {
		Activity activity = TestApp.startReader(makePdf(1, "secret")).get();
		// passwordDialog is the controller's field, read directly; it is null until the encrypted
		// file has been detected.
		waitFor(() -> reader().passwordDialog != null && reader().passwordDialog.getDialog().isShowing());
		assertEquals(context.getString(R.string.rd_password_prompt), reader().passwordDialog.getPromptView().getText().toString());
		PasswordDialog first = reader().passwordDialog;
		first.getPasswordInput().setText("wrong");
		first.getConfirmButton().performClick();
		// A wrong password brings up a new dialog instance with the wrong-password prompt, so the
		// wait is for a different instance that is showing; no document is set meanwhile.
		waitFor(() -> reader().passwordDialog != first && reader().passwordDialog.getDialog().isShowing());
		assertEquals(context.getString(R.string.rd_password_wrong), reader().passwordDialog.getPromptView().getText().toString());
		assertNull(view().getDocument());

		reader().passwordDialog.getPasswordInput().setText("secret");
		reader().passwordDialog.getConfirmButton().performClick();
		waitFor(() -> view().getDocument() != null);
		assertEquals(1, view().getDocument().getPageCount());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Records the callback's success flag in slot i of the shared array, which waitFor then polls.
	 */
	private static AnnotResultCallback done(boolean[] done, int i) {
		return new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event event, boolean success, DM_Page page) {
				done[i] = success;
			}
		};
	}

	@Test
	public void changeAfterSaveAsIsSavedToTheNewFileOnBackAndTheReaderCloses() throws Exception {
		File file = makePdf(1, null);
		File copy = new File(file.getParentFile(), "copy-" + file.getName());
		Activity activity = TestApp.startReader(file).get();
		waitFor(() -> view().getDocument() != null);
		DM_Document doc = view().getDocument();
		MenuGroup fileMenu = reader().getMainFrame().getMenuBar().getMenuGroup(0);
		fileMenu.getView().performClick();
		// Item 2 of file menu group 0 opens the name dialog whose OK writes the copy beside the
		// original.
		fileMenu.getItem(2).getView().performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.fx_dialog_edittext)).setText(copy.getName());
		dialog.findViewById(R.id.fx_dialog_ok).performClick();
		// the saving dialog goes once the copy is written and the document has its path
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(copy.getAbsolutePath(), doc.getFileDescriptor().filePath);

		// Overriding isModifyDocument to true makes the event count as a change, which the back
		// press then has to save.
		DM_Event add = new DM_Event(DM_Event.OP_CREATE) {
			@Override
			public boolean isModifyDocument() {
				return true;
			}
		};
		add.mPageIndex = 0;
		add.mUndoItem = new FF_UndoItem();
		add.mUndoItem.mType = "Square";
		add.mUndoItem.mBBox = new DM_RectF(100, 700, 200, 600);
		boolean[] done = new boolean[1];
		// Sent through the annotation handler; waitFor polls done[0] until the callback reports
		// success.
		doc.handleJniEvent(DM_Document.HANDLER_ANNOT, "Square", add, done(done, 0));
		waitFor(() -> done[0]);

		activity.onBackPressed();
		waitFor(activity::isFinishing);
		assertNull(reader().loadingDialog);
		// The square annotation lands in the copy only, while the original file keeps a page
		// without annotations.
		try (PDDocument pdf = Loader.loadPDF(copy)) {
			assertEquals("Square", pdf.getPage(0).getAnnotations().get(0).getSubtype());
		}
		try (PDDocument pdf = Loader.loadPDF(file)) {
			assertTrue(pdf.getPage(0).getAnnotations().isEmpty());
		}
	}

	@Test
	public void nightModeDrawsThePagesInInvertedColours() throws Exception {
		TestApp.openInReader(makePdf(1, null));
		int x = view().getPageView(0).getPageWidth() / 2;
		int y = view().getPageView(0).getPageHeight() * 3 / 4;
		drawnUntil(x, y, Color.RED);
		// Display mode 1 is the night mode, in which red draws as cyan and white as black.
		AppHub.getInstance().getNavigator().setDisplayMode(1);
		assertEquals(Color.BLACK, drawnUntil(x, y, Color.CYAN).getPixel(x, y / 3));
	}

	/** Draws the pages until the pixel at (x, y) of the view is colour; returns that drawing. */
	private static Bitmap drawnUntil(int x, int y, int colour) throws Exception {
		// The container is redrawn into one full-size bitmap on each poll, since the pages may not
		// have been rendered yet.
		View pages = view().getContainer();
		Bitmap shot = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
		waitFor(() -> {
			pages.draw(new Canvas(shot));
			return shot.getPixel(x, y) == colour;
		});
		return shot;
	}

	/** A touch of one or two fingers, span apart across, around (x, y) of the view. */
	private static MotionEvent fingers(long down, long time, int action, int count, float x, float y, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// The first finger sits at x - span / 2 and the second at x + span / 2; with span 300
			// that is x - 150 and x + 150, and a single finger with span 0 sits at x.
			coords[i].x = x + (i == 0 ? -span : span) / 2;
			coords[i].y = y;
		}
		// Meta and button state are 0, precision is 1 on both axes, and device, edge flags and
		// flags are 0, from a touchscreen source.
		return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void doubleTapAndPinchZoomThePages() throws Exception {
		TestApp.openInReader(makePdf(2, null));
		View pages = view().getContainer();
		int width = view().getPageView(0).getPageWidth();
		ArrayList<Integer> ends = new ArrayList<Integer>();
		view().addZoomListener(new ZoomListener() {
			public void onZoomEnd(int zoomLevel) {
				ends.add(zoomLevel);
			}

			public void onScrollChanged(int offsetX, int offsetY) {
			}

			public void onZoomChanged(int zoomLevel) {
			}
		});
		float x = pages.getWidth() / 2f;
		float y = pages.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart, each held for 50 ms, form a double tap that doubles the page
		// width and reports zoom 200.
		for (int tap = 0; tap < 2; tap++) {
			pages.dispatchTouchEvent(fingers(t + 150 * tap, t + 150 * tap, MotionEvent.ACTION_DOWN, 1, x, y, 0));
			pages.dispatchTouchEvent(fingers(t + 150 * tap, t + 150 * tap + 50, MotionEvent.ACTION_UP, 1, x, y, 0));
		}
		assertEquals(2 * width, view().getPageView(0).getPageWidth());
		assertEquals(Arrays.asList(200), ends);
		// the tapped point stays in place
		waitFor(() -> view().getState().offsetX == Math.round(x));

		t += 1000;
		pages.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, x, y, 300));
		// The pointer index 1, shifted into the action's index bits, marks this as the second
		// finger going down.
		pages.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, x, y, 300));
		// Five moves shrink the span from 300 to 200 in steps of 20: 280, 260, 240, 220, 200.
		for (int i = 1; i <= 5; i++)
			pages.dispatchTouchEvent(fingers(t, t + 10 * i, MotionEvent.ACTION_MOVE, 2, x, y, 300 - 20 * i));
		pages.dispatchTouchEvent(fingers(t, t + 60, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, x, y, 200));
		pages.dispatchTouchEvent(fingers(t, t + 70, MotionEvent.ACTION_UP, 1, x, y, 200));
		assertEquals(2, ends.size());
		// The pinch scales by 200 / 300 from the doubled zoom, so 2 × 2/3 ≈ 1.33, inside the
		// range.
		assertTrue(view().getState().scale > 1.2f && view().getState().scale < 1.8f);
		assertEquals(Math.round(width * view().getState().scale), view().getPageView(0).getPageWidth());

		// a sideways drag moves across; a tap keeps that place, and a double tap (the last two taps) zooms out from it
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		// A 30-pixel drag to the right moves the view so offsetX drops by 30, which across
		// expects.
		int across = view().getState().offsetX - 30;
		t += 1000;
		pages.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 1, x, y, 0));
		for (int i = 1; i <= 3; i++)
			pages.dispatchTouchEvent(fingers(t, t + 10 * i, MotionEvent.ACTION_MOVE, 1, x + 10 * i, y, 0));
		pages.dispatchTouchEvent(fingers(t, t + 40, MotionEvent.ACTION_UP, 1, x + 30, y, 0));
		for (int tap = 0; tap < 3; tap++) {
			// Taps go down at t + 1000, t + 2150 and t + 2300; the first stands alone, and the
			// last two, 150 ms apart, form the double tap.
			long down = t + 1000 + (tap == 0 ? 0 : 1000 + 150 * tap);
			pages.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_DOWN, 1, x, y, 0));
			pages.dispatchTouchEvent(fingers(down, down + 50, MotionEvent.ACTION_UP, 1, x, y, 0));
			// No idle after the second tap keeps the double-tap window open for the third; after
			// the third, offsetX is back to 0.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(tap == 1 ? 0 : 1000));
			assertEquals(tap == 2 ? 0 : across, view().getState().offsetX);
		}
		assertEquals(100, (int) ends.get(ends.size() - 1));

		// a change of view mode tells the zoom in percent, not the mode number
		ends.clear();
		// Switching view mode to 2 and back to 1 reports two zoom ends, each 100.
		reader().setViewMode(2);
		reader().setViewMode(1);
		assertEquals(Arrays.asList(100, 100), ends);
	}
}
