/*
 * Checks underline, strikeout and squiggly markups on a one-page PDF whose only content is the
 * word "Underline" drawn at a known spot, so the quads' expected position can be computed. Each
 * test restarts the app, builds and opens that file, picks a markup tool and drags a touch across
 * the word through the document view's container. It then inspects the in-memory page model and a
 * saved copy read back with PDFBox. The static `width` and `file` fields are filled by `makePdf`
 * and `openWithTool`, so a test must call those before it drags or saves through the menu.
 */
package com.ralderia.annot.tm;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.propertybar.AnnotMenu;
import com.ralderia.view.propertybar.imp.PropertyBar;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Underlines, strikeouts and squigglies made with their tools on a page's text, restyled and deleted, as the
 * saved file holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class TextMarkupTest {
	private static final String TEXT = "Underline";
	/**
	 * The text's baseline starts at (X, Y) in PDF points, with the origin at the bottom-left of
	 * the page, and the font size is SIZE.
	 */
	private static final float X = 100, Y = 700, SIZE = 40;
	/**
	 * The word's width in points, set by `makePdf` each time it builds a file; `dragOverText` and
	 * the quad checks rely on it.
	 */
	private static float width;
	/**
	 * The PDF last built by `openWithTool`, kept so File > Save can be done on that same file.
	 */
	private static File file;

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	private static File makePdf() throws Exception {
		File file = File.createTempFile("text", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.A4);
			doc.addPage(page);
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			// Glyph widths come in thousandths of the font size. For example, a string 4000 units
			// wide at size 40 spans 160 points.
			width = font.getStringWidth(TEXT) / 1000 * SIZE;
			try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
				content.beginText();
				content.setFont(font, SIZE);
				content.newLineAtOffset(X, Y);
				content.showText(TEXT);
				content.endText();
			}
			doc.save(file);
		}
		return file;
	}


	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static DM_Annot underline() {
		return markup("Underline");
	}

	/**
	 * Scans page 0's annotations and returns the first one of the given type, or null. This lets
	 * `waitFor` poll until a markup appears or goes.
	 */
	private static DM_Annot markup(String type) {
		DM_Page page = view().getPageView(0).getPage();
		for (int i = 0; i < page.getAnnotCount(); i++) {
			if (type.equals(page.getAnnot(i).getType()))
				return page.getAnnot(i);
		}
		return null;
	}

	private static DM_Annot underlineText() throws Exception {
		return markText("Underline");
	}

	/** Opens the file through the home screen and drags the type's tool across the text. */
	private static DM_Annot markText(String type) throws Exception {
		openWithTool(type);
		return dragOverText(type);
	}

	private static void openWithTool(String type) throws Exception {
		file = makePdf();
		TestApp.openInReader(file);
		// Any type other than "Underline" or "StrikeOut" picks the squiggly tool.
		TestApp.chooseTool(type.equals("Underline") ? R.drawable._30500_annot_unl_selector
				: type.equals("StrikeOut") ? R.drawable._30500_annot_sto_selector : R.drawable._30500_annot_sqg_selector);
	}

	private static DM_Annot dragOverText(String type) throws Exception {
		RectF line = new RectF(X + 2, Y + 10, X + width - 2, Y + 10);
		// Both conversions change `line` in place: first from PDF space to the page view, then to
		// the document view that the container's touch events use.
		view().convertPdfRectToPageViewRect(0, line);
		view().convertPageViewRectToDocViewRect(0, line);
		View container = view().getContainer();
		long now = SystemClock.uptimeMillis();
		// Down, move and up share one down time, 50 ms apart, so they form a single drag along the
		// line's top edge.
		container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, line.left, line.top, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, line.right, line.top, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, line.right, line.top, 0));
		waitFor(() -> markup(type) != null);
		return markup(type);
	}

	/**
	 * Reads the first annotation of page 0 from a saved copy, or null if the page has none. A null
	 * result is how the delete tests check that nothing was written.
	 */
	private static PDAnnotation saved() throws Exception {
		try (PDDocument doc = TestApp.savedCopy()) {
			List<PDAnnotation> annotations = doc.getPage(0).getAnnotations();
			return annotations.isEmpty() ? null : annotations.get(0);
		}
	}

	@Test
	public void dragOverTextAddsUnderline() throws Exception {
		DM_Annot annot = underlineText();
		assertTrue(view().getDocument().isModified());
		PDAnnotationTextMarkup markup = (PDAnnotationTextMarkup) saved();
		assertEquals("Underline", markup.getSubtype());
		float[] quad = markup.getQuadPoints();
		assertEquals(8, quad.length);
		// one quad over the whole word
		assertEquals(X, quad[0], 2);
		assertEquals(X + width, quad[2], 2);
		// The first point's y must be above the baseline, and the third point's y must be under 5
		// points above it.
		assertTrue(quad[1] > Y && quad[5] < Y + 5);
		assertEquals(annot.getNM(), markup.getAnnotationName());
	}

	/** Taps the markup; its menu (delete, style) shows. */
	private static ViewGroup tapForMenu(DM_Annot annot) throws Exception {
		// Taps the centre of the annotation's box, converted the same way as the drag line. Down
		// and up are 50 ms apart, which makes a tap rather than a drag.
		RectF r = annot.getBBox().toRectF();
		view().convertPdfRectToPageViewRect(0, r);
		view().convertPageViewRectToDocViewRect(0, r);
		long now = SystemClock.uptimeMillis();
		view().getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		view().getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		AnnotMenu menu = AppHub.getInstance().getReaderManager().getMainFrame().getAnnotMenu();
		waitFor(menu::isShowing);
		assertEquals(2, ((ViewGroup) menu.getContentView()).getChildCount());
		return (ViewGroup) menu.getContentView();
	}

	@Test
	public void tapOpensTheMenuWhoseStyleItemOpensThePropertyBarWhoseColourAndOpacityRestyleIt() throws Exception {
		DM_Annot annot = underlineText();
		tapForMenu(annot).getChildAt(1).performClick();
		PropertyBar bar = (PropertyBar) AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar();
		waitFor(bar::isShowing);
		ViewGroup rows = (ViewGroup) bar.getContentView();
		// the fourth colour of the first row (green), then the 50% opacity
		((ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(3).performClick();
		// Only the low 24 colour bits are compared, so alpha is ignored.
		waitFor(() -> (annot.getColor() & 0xFFFFFF) == 0x00C000);
		((ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getChildAt(2)).getChildAt(0).performClick();
		waitFor(() -> annot.getOpacity() == 128);
		PDAnnotation markup = saved();
		// 128 of 255 is stored as a CA of about 0.50.
		assertEquals(0.5f, markup.getCOSObject().getFloat(COSName.CA), 0.01f);
		// The green channel 0xC0 (192 of 255) comes out as about 0.75.
		assertEquals(0.75f, markup.getColor().getComponents()[1], 0.01f);
		// A single undo reverts only the opacity change, so the colour set before it stays green.
		view().getDocument().undo();
		waitFor(() -> annot.getOpacity() == 255);
		assertEquals(0x00C000, annot.getColor() & 0xFFFFFF);
	}

	@Test
	public void styleItemOfTheToolBarColoursTheNextUnderline() throws Exception {
		openWithTool("Underline");
		// the tool's bar over the reader's toolbar; its first item opens the property bar
		ViewGroup toolBar = (ViewGroup) AppHub.getInstance().getReaderManager().getMainFrame().getToolbarParent().getChildAt(1);
		assertEquals(View.VISIBLE, toolBar.getVisibility());
		((ViewGroup) toolBar.getChildAt(0)).getChildAt(0).performClick();
		PropertyBar bar = (PropertyBar) AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar();
		assertTrue(bar.isShowing());
		ViewGroup rows = (ViewGroup) bar.getContentView();
		((ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(3).performClick();
		((ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getChildAt(2)).getChildAt(0).performClick();
		bar.dismiss();
		DM_Annot annot = dragOverText("Underline");
		// The underline takes the colour and opacity set on the tool before the drag.
		assertEquals(0x00C000, annot.getColor() & 0xFFFFFF);
		assertEquals(128, annot.getOpacity());
		assertEquals(0.5f, saved().getCOSObject().getFloat(COSName.CA), 0.01f);
		// the tool is off after one underline, and its bar with it
		assertEquals(View.GONE, toolBar.getVisibility());
	}

	@Test
	public void menuDeleteRemovesItFileSaveWritesThatAndUndoPutsItBack() throws Exception {
		DM_Annot annot = underlineText();
		String nm = annot.getNM();
		// Item 0 of the two-item menu deletes the annotation.
		tapForMenu(annot).getChildAt(0).performClick();
		waitFor(() -> underline() == null);
		try (PDDocument doc = TestApp.savedThroughMenu(file)) {
			assertTrue(doc.getPage(0).getAnnotations().isEmpty());
		}
		view().getDocument().undo();
		waitFor(() -> underline() != null);
		PDAnnotationTextMarkup markup = (PDAnnotationTextMarkup) saved();
		assertNotNull(markup);
		// After undo, the saved markup keeps the NM that it had before the delete.
		assertEquals(nm, markup.getAnnotationName());
		assertEquals(8, markup.getQuadPoints().length);
	}

	@Test
	public void strikeOutIsAddedDeletedAndUndone() throws Exception {
		DM_Annot annot = markText("StrikeOut");
		PDAnnotationTextMarkup markup = (PDAnnotationTextMarkup) saved();
		assertEquals("StrikeOut", markup.getSubtype());
		assertEquals(8, markup.getQuadPoints().length);
		// This removes the annotation through the page model directly, not through its menu.
		annot.getPage().removeAnnot(annot, true, null);
		waitFor(() -> markup("StrikeOut") == null);
		assertNull(saved());
		view().getDocument().undo();
		waitFor(() -> markup("StrikeOut") != null);
		markup = (PDAnnotationTextMarkup) saved();
		assertEquals("StrikeOut", markup.getSubtype());
		assertEquals(annot.getNM(), markup.getAnnotationName());
		assertEquals(8, markup.getQuadPoints().length);
	}

	@Test
	public void squigglyIsAddedDeletedAndUndone() throws Exception {
		DM_Annot annot = markText("Squiggly");
		assertEquals("Squiggly", ((PDAnnotationTextMarkup) saved()).getSubtype());
		annot.getPage().removeAnnot(annot, true, null);
		waitFor(() -> markup("Squiggly") == null);
		assertNull(saved());
		view().getDocument().undo();
		waitFor(() -> markup("Squiggly") != null);
		PDAnnotationTextMarkup markup = (PDAnnotationTextMarkup) saved();
		assertEquals("Squiggly", markup.getSubtype());
		assertEquals(annot.getNM(), markup.getAnnotationName());
		assertEquals(8, markup.getQuadPoints().length);
	}

	@Test
	public void continuousItemKeepsTheToolOnForTheNextMarkup() throws Exception {
		openWithTool("Squiggly");
		ViewGroup toolBar = (ViewGroup) AppHub.getInstance().getReaderManager().getMainFrame().getToolbarParent().getChildAt(1);
		// the tool bar's second item turns continuous create on
		((ViewGroup) toolBar.getChildAt(0)).getChildAt(1).performClick();
		DM_Annot first = dragOverText("Squiggly");
		// With continuous create on, the tool's bar is still visible after the first markup.
		assertEquals(View.VISIBLE, toolBar.getVisibility());
		dragOverText("Squiggly");
		// The second `dragOverText` returns as soon as any squiggly exists, and the first one
		// already does. So this waits for the page to actually hold two.
		waitFor(() -> first.getPage().getAnnotCount() == 2);
	}
}
