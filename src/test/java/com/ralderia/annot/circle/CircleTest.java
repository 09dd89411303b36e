/*
 * Drives the reader as a user would: opens a PDF, picks the circle tool, sends a drag of touch
 * events to the document view, waits until page 0 holds the expected number of annotations, then
 * saves through the menu and reads the file with PDFBox. Each test starts after TestApp.restart.
 * Coordinates passed to drag are PDF points, which are turned into view pixels before the events
 * are sent. The tests cover continuous and single-shot use, undo and redo, and a document that
 * forbids annotations.
 */
package com.ralderia.annot.circle;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocManager;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.RD_ReadActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * Circles drawn with the circle tool by dragging on a page, as the saved file holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so no test begins from reader or tool state that the previous one
		// left.
		TestApp.restart();
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static DocManager tools() {
		return AppHub.getInstance().getReaderManager().getToolManager();
	}

	/** Opens file through the home screen and turns the circle tool on from the property bar. */
	private static CircleAnnotHandler openWithTool(File file) throws Exception {
		TestApp.openInReader(file);
		TestApp.chooseTool(R.drawable._30500_annot_circle_selector);
		// The cast holds only while the chosen tool is the circle handler.
		return (CircleAnnotHandler) tools().getCurrentTool();
	}

	/** Drags across the PDF rect (left, top, right, bottom) and waits for the page's annots to reach count. */
	private static void drag(float left, float top, float right, float bottom, int count) throws Exception {
		RectF r = new RectF(left, top, right, bottom);
		// PDF y grows upward, so top 700 lies above bottom 500. The rect goes to page-view pixels
		// and then to doc-view pixels, the space the container's touch events are read in.
		view().convertPdfRectToPageViewRect(0, r);
		view().convertPageViewRectToDocViewRect(0, r);
		View container = view().getContainer();
		long now = SystemClock.uptimeMillis();
		// A down at one corner, a move through the centre and an up at the opposite corner, 50 ms
		// apart, make one drag.
		container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.left, r.top, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY(), 0));
		container.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, r.right, r.bottom, 0));
		// Waits until page 0 holds count annotations. With a count of 0 this only waits for an
		// empty page.
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == count);
	}

	/** File > Save; the annotations of the file's first page then. */
	private static List<PDAnnotation> saveThroughMenu(File file) throws Exception {
		// The saved file is read back with PDFBox, so the checks see what was written, not the
		// reader's own model.
		try (PDDocument doc = TestApp.savedThroughMenu(file)) {
			return doc.getPage(0).getAnnotations();
		}
	}

	/**
	 * Arguments are in PDF rectangle order, lower-left then upper-right, so drag(100, 700, 300,
	 * 500) is checked as (100, 500, 300, 700), with each edge allowed to be 2 units off.
	 */
	private static void assertCircle(PDAnnotation a, float left, float bottom, float right, float top) {
		assertEquals("Circle", a.getSubtype());
		PDRectangle r = a.getRectangle();
		assertEquals(left, r.getLowerLeftX(), 2);
		assertEquals(bottom, r.getLowerLeftY(), 2);
		assertEquals(right, r.getUpperRightX(), 2);
		assertEquals(top, r.getUpperRightY(), 2);
	}

	@Test
	public void dragsAddCirclesWhileContinuousIsOn() throws Exception {
		File file = TestApp.blankPdf();
		CircleAnnotHandler tool = openWithTool(file);
		// Continuous mode keeps the tool on after each circle, so the second drag still draws.
		tool.continuousButton.performClick();
		drag(100, 700, 300, 500, 1);
		drag(200, 400, 250, 300, 2);
		// The same handler is still current after both drags.
		assertSame(tool, tools().getCurrentTool());
		List<PDAnnotation> annots = saveThroughMenu(file);
		assertEquals(2, annots.size());
		// The annotations come back in the order they were drawn.
		assertCircle(annots.get(0), 100, 500, 300, 700);
		assertCircle(annots.get(1), 200, 300, 250, 400);
		// in the red the tool draws with
		assertEquals(0xFF0000, annots.get(0).getColor().toRGB());
		// the toolbar's undo and redo items, enabled while there is a change to undo or redo; after
		// a save each turns File > Save on again
		View toolbar = AppHub.getInstance().getReaderManager().getMainFrame().getToolbar().getContentView();
		View undo = toolbar.findViewWithTag(IconRes.UNDO);
		View redo = toolbar.findViewWithTag(IconRes.REDO);
		// Nothing has been undone yet, so redo starts disabled.
		assertFalse(redo.isEnabled());
		undo.performClick();
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 1);
		// After one undo, the saved file holds one circle.
		assertEquals(1, saveThroughMenu(file).size());
		assertTrue(redo.isEnabled());
		redo.performClick();
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 2);
		assertEquals(2, saveThroughMenu(file).size());
		assertFalse(redo.isEnabled());
		undo.performClick();
		undo.performClick();
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 0);
		// Two undos remove both circles, and undo is disabled once nothing is left to undo.
		assertFalse(undo.isEnabled());
	}

	@Test
	public void toolTurnsOffAfterOneCircleWhenNotContinuous() throws Exception {
		File file = TestApp.blankPdf();
		openWithTool(file);
		drag(100, 700, 300, 500, 1);
		// Without continuous mode, the tool turns off after one circle.
		assertNull(tools().getCurrentTool());
		assertEquals(1, saveThroughMenu(file).size());
	}

	@Test
	public void aToolLeftOnInAChangedDocumentIsOffAfterBackInTheNextWhichForbidsAnnotations() throws Exception {
		File file = TestApp.blankPdf();
		RD_ReadActivity reader = TestApp.openInReader(file);
		TestApp.chooseTool(R.drawable._30500_annot_circle_selector);
		((CircleAnnotHandler) tools().getCurrentTool()).continuousButton.performClick();
		drag(100, 700, 300, 500, 1);
		// Back saves the changed file and ends the reader
		reader.onBackPressed();
		waitFor(reader::isFinishing);
		// Loading the file directly shows that Back wrote the circle.
		try (PDDocument doc = Loader.loadPDF(file)) {
			assertEquals(1, doc.getPage(0).getAnnotations().size());
		}
		TestApp.openInReader(TestApp.lockedPdf());
		// The circle tool left on in the first document is not active in the locked one.
		assertNull(tools().getCurrentTool());
		assertEquals(4, AppHub.getInstance().getReaderManager().getState());
		// A drag on the locked document must add no annotation and leave it unmodified.
		drag(100, 700, 300, 500, 0);
		assertFalse(view().getDocument().isModified());
		TestApp.openInReader(TestApp.blankPdf());
		// The tool stays off in the next document too.
		assertNull(tools().getCurrentTool());
	}
}
