/*
 * Exercises the callout tool on a blank PDF opened in the reader. openWithCallout picks the tool
 * by its selector drawable, taps at (100, 600), types "Hello" into the focused edit box and taps
 * away to end editing. saved() reads the first page annotation back from a saved copy, and step()
 * runs undo or redo and waits until the page holds the expected callout text or no annotation. A
 * first tap selects a callout and a second tap on its text box opens editing; the tests follow
 * that order.
 */
package com.ralderia.annot.ft;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.annot.ft.callout.CO_Annot;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocManager;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.view.propertybar.imp.PropertyBar;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * A free-text callout made with the callout tool from typed text, then edited, restyled and
 * deleted on the page, each step undone and redone, as the saved file holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalloutTest {

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	/**
	 * The tool manager; once the callout is made the current tool is expected to be null again.
	 */
	private static DocManager tools() {
		return AppHub.getInstance().getReaderManager().getToolManager();
	}

	private static DM_Page page() {
		return view().getPageView(0).getPage();
	}

	private static File open() throws Exception {
		File file = TestApp.blankPdf();
		TestApp.openInReader(file);
		return file;
	}

	/** Opens a blank file and, through the property bar's callout item, adds a callout saying "Hello" at (100, 600). */
	private static File openWithCallout() throws Exception {
		File file = open();
		TestApp.chooseTool(R.drawable._30500_annot_callout_selector);
		TestApp.tapPage(100, 600);
		type("Hello");
		waitFor(() -> page().getAnnotCount() == 1);
		return file;
	}


	/** The box that takes the keyboard while a callout's text is typed on the page. */
	private static EditText input() {
		// The view holding focus in the window, cast to EditText; it is only an edit box while
		// callout text is being typed.
		return (EditText) view().getContainer().getRootView().findFocus();
	}

	/** Types text as the callout's text, then taps away to keep it. */
	private static void type(String text) {
		input().setText(text);
		// A tap at (500, 700), away from the callout, ends editing and keeps the text.
		TestApp.tapPage(500, 700);
	}

	/**
	 * Null when the page has no annotations; otherwise the first annotation is cast to free text.
	 */
	private static PDAnnotationFreeText saved() throws Exception {
		try (PDDocument doc = TestApp.savedCopy()) {
			List<PDAnnotation> annots = doc.getPage(0).getAnnotations();
			return annots.isEmpty() ? null : (PDAnnotationFreeText) annots.get(0);
		}
	}

	/**
	 * A null contents value means the page must have no annotation; otherwise it must hold exactly
	 * one, with that text.
	 */
	private static void step(boolean undo, String contents) throws Exception {
		if (undo)
			view().getDocument().undo();
		else
			view().getDocument().redo();
		waitFor(() -> contents == null ? page().getAnnotCount() == 0
				: page().getAnnotCount() == 1 && contents.equals(page().getAnnot(0).getContents()));
	}

	@Test
	public void calloutCreatedEditedAndDeletedFromItsMenuWithUndoAndRedo() throws Exception {
		File file = openWithCallout();
		assertNull(tools().getCurrentTool());
		PDAnnotationFreeText saved = saved();
		assertEquals("Hello", saved.getContents());
		assertEquals("FreeTextCallout", saved.getIntent());
		// The first point of the callout line is the tapped point, within 1 unit.
		assertEquals(100, saved.getCallout()[0], 1);
		assertEquals(600, saved.getCallout()[1], 1);
		// The default appearance ends with the colour operator; "1.0 0.0 0.0 rg" is RGB red.
		assertTrue(saved.getDefaultAppearance().endsWith("1.0 0.0 0.0 rg"));

		CO_Annot callout = (CO_Annot) page().getAnnot(0);
		RectF box = callout.getTextBBox().toRectF();
		// The first tap on the text box selects the callout and the second opens its text for
		// editing.
		TestApp.tapPage(box.centerX(), box.centerY());
		assertSame(callout, view().getDocument().getCurrentAnnot());
		TestApp.tapPage(box.centerX(), box.centerY());
		assertEquals("Hello", input().getText().toString());
		type("Hello there");
		waitFor(() -> "Hello there".equals(callout.getContents()));
		assertEquals("Hello there", saved().getContents());

		// the selected callout's menu: delete, style; File > Save writes the deletion
		TestApp.tapPage(box.centerX(), box.centerY());
		((ViewGroup) AppHub.getInstance().getReaderManager().getMainFrame().getAnnotMenu().getContentView()).getChildAt(0).performClick();
		waitFor(() -> page().getAnnotCount() == 0);
		try (PDDocument doc = TestApp.savedThroughMenu(file)) {
			assertTrue(doc.getPage(0).getAnnotations().isEmpty());
		}

		// Undo runs back through delete, edit and create: first "Hello there" returns, then
		// "Hello", then nothing; redo replays them in the same order.
		step(true, "Hello there");
		step(true, "Hello");
		step(true, null);
		assertNull(saved());
		step(false, "Hello");
		step(false, "Hello there");
		step(false, null);
		assertNull(saved());
	}

	@Test
	public void calloutReadBackFromTheSavedFileIsSelectedAndEdited() throws Exception {
		openWithCallout();
		// Writing the saved copy to its own file and restarting makes the reader load the callout
		// from that file.
		File file = File.createTempFile("callout", ".pdf");
		try (PDDocument doc = TestApp.savedCopy()) {
			doc.save(file);
		}
		TestApp.restart();
		TestApp.openInReader(file);
		CO_Annot callout = (CO_Annot) page().getAnnot(0);
		// As the tests pair them, getColor keeps red in the low byte and blue in the third:
		// 0x0000FF is saved as "1.0 0.0 0.0 rg", and 0xFF0000 as "0.0 0.0 1.0 rg".
		assertEquals(0x0000FF, callout.getColor() & 0xFFFFFF);
		RectF box = callout.getTextBBox().toRectF();
		TestApp.tapPage(box.centerX(), box.centerY());
		assertSame(callout, view().getDocument().getCurrentAnnot());
		TestApp.tapPage(box.centerX(), box.centerY());
		assertEquals("Hello", input().getText().toString());
		type("Hello there");
		waitFor(() -> "Hello there".equals(callout.getContents()));
		PDAnnotationFreeText saved = saved();
		assertEquals("Hello there", saved.getContents());
		assertEquals(100, saved.getCallout()[0], 1);
		// 24 pt is the font size the callout tool writes by default.
		assertTrue(saved.getDefaultAppearance().endsWith("24.0 Tf 1.0 0.0 0.0 rg"));
	}

	@Test
	public void styleItemOfTheSelectedCalloutRestylesItThroughThePropertyBarWithUndo() throws Exception {
		openWithCallout();
		CO_Annot callout = (CO_Annot) page().getAnnot(0);
		RectF box = callout.getTextBBox().toRectF();
		TestApp.tapPage(box.centerX(), box.centerY());
		// the selected callout's menu: its style item (after delete) opens the property bar
		((ViewGroup) AppHub.getInstance().getReaderManager().getMainFrame().getAnnotMenu().getContentView()).getChildAt(1).performClick();
		PropertyBar bar = (PropertyBar) AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar();
		assertTrue(bar.isShowing());
		ViewGroup rows = (ViewGroup) bar.getContentView();
		// blue (second swatch of the second row), then 36 pt
		((ViewGroup) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(1)).getChildAt(1)).getChildAt(1).performClick();
		waitFor(() -> (callout.getColor() & 0xFFFFFF) == 0xFF0000);
		((ViewGroup) ((ViewGroup) rows.getChildAt(2)).getChildAt(1)).getChildAt(6).performClick();
		waitFor(() -> callout.getFontSize() == 36);
		assertTrue(saved().getDefaultAppearance().endsWith(" 36.0 Tf 0.0 0.0 1.0 rg"));
		// Undo reverses the size change first, then the colour.
		view().getDocument().undo();
		waitFor(() -> callout.getFontSize() == 24);
		view().getDocument().undo();
		waitFor(() -> (callout.getColor() & 0xFFFFFF) == 0x0000FF);
		assertTrue(saved().getDefaultAppearance().endsWith(" 24.0 Tf 1.0 0.0 0.0 rg"));
	}

	@Test
	public void tapOnTheMiddleOfAHorizontalLegSelectsTheCallout() throws Exception {
		openWithCallout();
		CO_Annot callout = (CO_Annot) page().getAnnot(0);
		// Moves the legs onto one horizontal line at the knee's height, from x 20 through 80 to
		// the text box's left edge, so x 50 lies in the middle of the first leg, away from the
		// text box.
		float y = callout.getKneePt().y;
		callout.setStartingPt(new DM_PointF(20, y));
		callout.setKneePt(new DM_PointF(80, y));
		callout.setEndingPt(new DM_PointF(callout.getTextBBox().toRectF().left, y));
		TestApp.tapPage(50, y);
		assertSame(callout, view().getDocument().getCurrentAnnot());
	}

	@Test
	public void typedTextKeepsASupplementaryCharacterWholeAndDropsAnEmoji() throws Exception {
		open();
		TestApp.chooseTool(R.drawable._30500_annot_callout_selector);
		TestApp.tapPage(100, 600);
		// The expected contents keep "Hi" and the first surrogate pair whole and drop the second
		// pair.
		type("Hi\uD840\uDC00\uD83D\uDE00");
		waitFor(() -> page().getAnnotCount() == 1);
		assertEquals("Hi\uD840\uDC00", page().getAnnot(0).getContents());
		assertEquals("Hi\uD840\uDC00", saved().getContents());
	}
}
