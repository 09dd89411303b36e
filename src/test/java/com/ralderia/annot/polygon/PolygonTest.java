package com.ralderia.annot.polygon;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.read.MainFrame;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPolygon;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * A polygon of a PDF opened through the home screen: selected by a tap, moved and resized by
 * dragging, deleted from its menu and restyled through the property bar, each undone and redone,
 * as the saved file holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class PolygonTest {
	private static final float[] VERTICES = { 100, 500, 300, 500, 250, 700, 150, 700 };

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static MainFrame frame() {
		return AppHub.getInstance().getReaderManager().getMainFrame();
	}

	/** Opens a page holding one red polygon of line width 2 and selects it with a tap. */
	private static DM_Annot openAndSelect() throws Exception {
		File file = File.createTempFile("polygon", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.A4);
			doc.addPage(page);
			PDAnnotationPolygon polygon = new PDAnnotationPolygon();
			polygon.setRectangle(new PDRectangle(100, 500, 200, 200));
			polygon.setVertices(VERTICES);
			polygon.setColor(new PDColor(new float[] { 1, 0, 0 }, PDDeviceRGB.INSTANCE));
			PDBorderStyleDictionary border = new PDBorderStyleDictionary();
			border.setWidth(2);
			polygon.setBorderStyle(border);
			polygon.setAnnotationName("polygon-1");
			page.getAnnotations().add(polygon);
			doc.save(file);
		}
		TestApp.openInReader(file);
		DM_Annot annot = view().getPageView(0).getPage().getAnnot(0);
		touch(200, 600, 200, 600);
		// the handler takes the selection once the page area is drawn again
		waitFor(() -> ((PolygonAnnotHandler) annot.getAnnotHandler()).annot == annot && frame().getAnnotMenu().isShowing());
		return annot;
	}

	/** Presses at one PDF point of page 0 and lifts at another, moving there in five steps. */
	private static void touch(float x1, float y1, float x2, float y2) {
		RectF from = onView(x1, y1);
		RectF to = onView(x2, y2);
		View container = view().getContainer();
		long now = SystemClock.uptimeMillis();
		container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.left, from.top, 0));
		for (int i = 1; i <= 5 && (x1 != x2 || y1 != y2); i++)
			container.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE,
					from.left + (to.left - from.left) * i / 5, from.top + (to.top - from.top) * i / 5, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to.left, to.top, 0));
	}

	private static RectF onView(float x, float y) {
		RectF r = new RectF(x, y, x, y);
		view().convertPdfRectToPageViewRect(0, r);
		view().convertPageViewRectToDocViewRect(0, r);
		return r;
	}

	private static List<PDAnnotation> saved() throws Exception {
		// left open, as the annotations' entries are read from it afterwards
		return TestApp.savedCopy().getPage(0).getAnnotations();
	}

	private static PDAnnotationPolygon savedPolygon() throws Exception {
		List<PDAnnotation> annots = saved();
		assertEquals(1, annots.size());
		return (PDAnnotationPolygon) annots.get(0);
	}

	private static void assertVertices(PDAnnotationPolygon polygon, float dx, float dy) {
		float[] expected = new float[VERTICES.length];
		for (int i = 0; i < VERTICES.length; i++)
			expected[i] = VERTICES[i] + (i % 2 == 0 ? dx : dy);
		assertArrayEquals(expected, polygon.getVertices(), 1);
	}

	/** Taps an empty spot: the selection ends and pending moves are written. */
	private static void deselect() throws Exception {
		touch(450, 200, 450, 200);
		waitFor(() -> view().getDocument().getCurrentAnnot() == null && view().getDocument().canUndo());
	}

	@Test
	public void dragMovesThePolygonAndUndoRedoFollow() throws Exception {
		DM_Annot annot = openAndSelect();
		touch(200, 600, 250, 550);
		deselect();
		assertVertices(savedPolygon(), 50, -50);

		view().getDocument().undo();
		waitFor(() -> annot.getBBox().left < 120);
		assertVertices(savedPolygon(), 0, 0);
		view().getDocument().redo();
		waitFor(() -> annot.getBBox().left > 120);
		assertVertices(savedPolygon(), 50, -50);
	}

	@Test
	public void cornerDragResizesThePolygon() throws Exception {
		DM_Annot annot = openAndSelect();
		// the lower right handle, pulled right and down by 10 points: within the touch slop, so
		// the lift is also a tap
		touch(300, 500, 310, 490);
		deselect();
		// x grows by a twentieth from the left edge, y from the top
		assertArrayEquals(new float[] { 100, 490, 310, 490, 257.5f, 700, 152.5f, 700 }, savedPolygon().getVertices(), 1);
		assertEquals(310, annot.getBBox().right, 1);
		assertEquals(490, annot.getBBox().bottom, 1);
	}

	@Test
	public void menuDeleteRemovesItAndUndoRedoFollow() throws Exception {
		openAndSelect();
		ViewGroup menu = (ViewGroup) frame().getAnnotMenu().getContentView();
		// delete, style, comment, reply
		assertEquals(4, menu.getChildCount());
		menu.getChildAt(0).performClick();
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 0);
		assertNull(view().getDocument().getCurrentAnnot());
		assertTrue(saved().isEmpty());

		view().getDocument().undo();
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 1);
		PDAnnotationPolygon polygon = savedPolygon();
		assertEquals("polygon-1", polygon.getAnnotationName());
		assertVertices(polygon, 0, 0);
		view().getDocument().redo();
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 0);
		assertTrue(saved().isEmpty());
	}

	@Test
	public void propertyBarRestylesThePolygonAndUndoRestoresIt() throws Exception {
		DM_Annot annot = openAndSelect();
		ViewGroup menu = (ViewGroup) frame().getAnnotMenu().getContentView();
		menu.getChildAt(1).performClick();
		assertTrue(frame().getPropertyBar().isShowing());
		assertFalse(frame().getAnnotMenu().isShowing());
		ViewGroup rows = (ViewGroup) ((com.ralderia.view.propertybar.imp.PropertyBar) frame().getPropertyBar()).getContentView();
		// colour: the sixth swatch (blue), second in the second row
		ViewGroup colours = (ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
		((ViewGroup) colours.getChildAt(1)).getChildAt(1).performClick();
		// opacity: the 50% option
		ViewGroup options = (ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(1);
		((ViewGroup) options.getChildAt(2)).getChildAt(0).performClick();
		// line width 5
		ViewGroup thickness = (ViewGroup) ((ViewGroup) rows.getChildAt(2)).getChildAt(1);
		((SeekBar) thickness.getChildAt(0)).setProgress(4);
		frame().hidePropertyBar();
		waitFor(() -> view().getDocument().getCurrentAnnot() == null && view().getDocument().canUndo());

		PDAnnotationPolygon polygon = savedPolygon();
		assertArrayEquals(new float[] { 0, 0, 1 }, polygon.getColor().getComponents(), 0.01f);
		assertEquals(0.5f, polygon.getCOSObject().getFloat(COSName.CA), 0.01f);
		assertEquals(5, polygon.getBorderStyle().getWidth(), 0.01f);
		assertVertices(polygon, 0, 0);

		view().getDocument().undo();
		waitFor(() -> annot.getLineWidth() == 2);
		polygon = savedPolygon();
		assertArrayEquals(new float[] { 1, 0, 0 }, polygon.getColor().getComponents(), 0.01f);
		assertEquals(1f, polygon.getCOSObject().getFloat(COSName.CA), 0.01f);
		assertSame(annot, view().getPageView(0).getPage().getAnnot(0));
	}
}
