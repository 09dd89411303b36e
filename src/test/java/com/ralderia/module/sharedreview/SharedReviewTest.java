/*
 * Exercises a shared review end to end with no network: setUp starts two local servers for each
 * test and tearDown stops them. Helpers build review PDFs with PDFBox, whose Collab dictionary
 * carries Server and ID r1, and store the reviewer's name and email in prefs before the reader
 * opens the file. Tests play other reviewers by publishing XFDF element strings to the review
 * server, then press the check tool to sync. They read results back from the live page (annot),
 * from the saved file (saved, annotations) and from pixels (drawn, shown). The last test runs two
 * reviewers in turn with an app restart between them.
 */
package com.ralderia.module.sharedreview;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.RD_ReadActivity;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.IntPredicate;

import stubs.DropboxServer;
import stubs.ReviewServer;

/**
 * A shared-review PDF (a Collab dictionary naming review "r1" on the REST server) opened through
 * the home screen, against the review server stand-in (stubs/ReviewServer): the reviewer
 * identity, publishing, syncing other reviewers' changes and the list of reviewers.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedReviewTest {
	/**
	 * JUnit creates this folder for each test and deletes it afterwards; every file a test makes
	 * goes here.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Server started on its own folder of tmp; the tests use it only through setUp and tearDown.
	 */
	private DropboxServer socket;
	/**
	 * Review server the tests call directly: publish plays another reviewer, and notations reads
	 * back what this reviewer sent.
	 */
	private ReviewServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
		context = RuntimeEnvironment.getApplication();
		socket = new DropboxServer(tmp.newFolder("dropbox"));
		socket.start();
		server = new ReviewServer();
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
		socket.stop();
	}

	/** Adds an A4 page to doc and marks doc as review r1. */
	private static PDPage reviewPage(PDDocument doc) {
		PDPage page = new PDPage(PDRectangle.A4);
		doc.addPage(page);
		COSDictionary collab = new COSDictionary();
		collab.setString("Server", "https://api.review.example/rest/shareReviews/");
		collab.setString("ID", "r1");
		doc.getDocumentCatalog().getCOSObject().setItem(COSName.getPDFName("Collab"), collab);
		return page;
	}

	/** A page of review r1, with this reviewer's underline "mine" when mine is set. */
	private File open(boolean mine) throws Exception {
		// TemporaryFolder.newFile fails if the name already exists, so open can run only once per
		// test.
		File file = tmp.newFile("review.pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage page = reviewPage(doc);
			if (mine) {
				PDAnnotationUnderline underline = new PDAnnotationUnderline();
				underline.setRectangle(new PDRectangle(100, 600, 200, 20));
				// Eight numbers form one quad: the top edge at y 620, then the bottom edge at y
				// 600, from x 100 to 300, matching the rectangle.
				underline.setQuadPoints(new float[] {100, 620, 300, 620, 100, 600, 300, 600});
				underline.setAnnotationName("mine");
				// Pure red, which the publish test expects to see sent as #FF0000.
				underline.setColor(new PDColor(new float[] {1, 0, 0}, PDDeviceRGB.INSTANCE));
				page.getAnnotations().add(underline);
			}
			doc.save(file);
		}
		TestApp.startReader(file);
		// Waits only for some document to be shown; the tests then wait separately for the sync
		// they need.
		waitFor(() -> view().getDocument() != null);
		return file;
	}

	/**
	 * Writes the same keys the identity dialog fills in, as the first test checks.
	 */
	private static void identity(String name, String email) {
		AppHub.getInstance().getPrefs().putString("ShareReviewModule", "ReviewerID", name);
		AppHub.getInstance().getPrefs().putString("ShareReviewModule", "ReviewEmail", email);
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static View tool(int id) {
		return AppHub.getInstance().getReaderManager().getMainFrame().getRootLayout().findViewById(id);
	}

	/** The annotation named nm on the first page, or null. */
	private static DM_Annot annot(String nm) {
		// One-element array, so the listener can hand the page out of the callback.
		DM_Page[] page = new DM_Page[1];
		view().getDocument().getPage(0, new ResultListener<DM_Page, Void, Void>() {
			@Override
			public void onProgress(long progress) {
			}

			@Override
			public void onResult(boolean success, DM_Page p, Void reason, Void info) {
				page[0] = p;
			}
		});
		// getPage answers through the listener; idling the main looper delivers that answer before
		// the array is read. If it still has not arrived, the method returns null.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return page[0] == null ? null : page[0].getAnnot(nm);
	}

	/** An underline of Bob's in the XFDF the review keeps. */
	private static String underline(String nm, String color, String date) {
		// Only the name, colour and date vary between calls; a later date on the same name is how
		// a test presents a changed annotation.
		return "<underline name=\"" + nm + "\" page=\"0\" rect=\"100,700,300,720\" color=\"" + color + "\" opacity=\"1\" title=\"Bob\" date=\""
				+ date + "\" coords=\"100,720,300,720,100,700,300,700\"/>";
	}

	private static void press(Dialog dialog, int text) {
		Button button = find(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(text));
		button.performClick();
	}

	private static Button find(View view, String text) {
		// Checks the view itself before its children, and only a Button that is shown and labelled
		// exactly text counts, so hidden buttons with the same label are skipped.
		if (view instanceof Button && ((Button) view).getText().toString().equals(text) && view.isShown())
			return (Button) view;
		// Depth-first in child order: the first shown match wins, and null comes back when none
		// exists.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void identityIsAskedAndAnInvalidEmailRefused() throws Exception {
		open(false);
		// With no identity stored, opening the review brings up the identity dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.rv_shareview_identity_editText_name)).setText("Ann");
		((EditText) dialog.findViewById(R.id.rv_shareview_identity_editText_email)).setText("ann.example.com");
		// An email without an @ is refused: a toast appears, the dialog stays open and no email is
		// stored.
		press(dialog, R.string.fx_string_ok);
		assertEquals(context.getString(R.string.rv_sharereview_toast_emailstring), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("", AppHub.getInstance().getPrefs().getString("ShareReviewModule", "ReviewEmail", ""));

		((EditText) dialog.findViewById(R.id.rv_shareview_identity_editText_email)).setText("ann@example.com");
		press(dialog, R.string.fx_string_ok);
		assertFalse(dialog.isShowing());
		assertEquals("ann@example.com", AppHub.getInstance().getPrefs().getString("ShareReviewModule", "ReviewEmail", ""));
		assertEquals("Ann", AppHub.getInstance().getPrefs().getString("ShareReviewModule", "ReviewerID", ""));
	}

	@Test
	public void publishSendsThisReviewersAnnotations() throws Exception {
		identity("Ann", "ann@example.com");
		open(true);
		// Waits for both review tools before publishing.
		waitFor(() -> tool(R.id.rv_sr_tool_publish_iv).isShown() && tool(R.id.rv_sr_tool_check_iv).isEnabled());
		tool(R.id.rv_sr_tool_publish_iv).performClick();
		// Waits for the publish tool to be enabled again before reading what the server received.
		waitFor(() -> tool(R.id.rv_sr_tool_publish_iv).isEnabled());
		// The server keeps this reviewer's notations by review ID and email; only the underline
		// named mine is expected, in XFDF form.
		JSONArray notations = server.notations("r1", "ann@example.com");
		assertEquals(1, notations.length());
		assertEquals("mine", notations.getJSONObject(0).getString("name"));
		assertTrue(notations.getJSONObject(0).getString("content").startsWith("<underline "));
		assertTrue(notations.getJSONObject(0).getString("content").contains(" color=\"#FF0000\""));
		assertEquals(context.getString(R.string.rv_sharereview_toast_published), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void syncShowsAnotherReviewersAddedChangedAndRemovedAnnotations() throws Exception {
		identity("Ann", "ann@example.com");
		// Another reviewer's underline is on the server before the file opens, so the opening sync
		// alone must add it.
		server.publish("r1", "bob@example.com", "Bob", true, underline("b1", "#FF0000", "D:20260101000000"));
		open(false);
		waitFor(() -> annot("b1") != null);
		// Keeps the colour as first added, so the wait below can detect the change.
		int added = annot("b1").getColor();

		// Same name, new colour and a later date: the next sync must update b1 rather than add a
		// second one.
		server.publish("r1", "bob@example.com", "Bob", true, underline("b1", "#0000FF", "D:20260102000000"));
		tool(R.id.rv_sr_tool_check_iv).performClick();
		waitFor(() -> annot("b1") != null && annot("b1").getColor() != added);

		// Publishing with no notations empties that reviewer's list, so the sync must remove b1.
		server.publish("r1", "bob@example.com", "Bob", true);
		tool(R.id.rv_sr_tool_check_iv).performClick();
		waitFor(() -> annot("b1") == null);
	}

	/** Bob's square s1, line l1 and ink i1 of the given line width, dated date. */
	private static String[] shapes(String width, String date) {
		// Attributes shared by all three shapes; only the line width and the date differ between
		// publishes.
		String common = " page=\"0\" color=\"#FF0000\" opacity=\"1\" width=\"" + width + "\" title=\"Bob\" date=\"" + date + "\"";
		return new String[] { "<square name=\"s1\" rect=\"100,500,200,600\"" + common + "/>",
				"<line name=\"l1\" rect=\"100,400,300,450\"" + common + " start=\"100,400\" end=\"300,450\"/>",
				"<ink name=\"i1\" rect=\"100,300,200,320\"" + common + "><inklist>100,300,150,320,200,300;110,310,190,310</inklist></ink>" };
	}

	/**
	 * Name, type, line width and colour of each annotation of the file saved now, read with PDFBox,
	 * in name order; an ink's strokes follow.
	 */
	private static String saved() throws Exception {
		// A TreeSet sorts the strings and drops exact duplicates; each string starts with the
		// name, so the order is i1, l1, s1.
		TreeSet<String> found = new TreeSet<String>();
		try (PDDocument doc = TestApp.savedCopy()) {
			for (PDAnnotation a : doc.getPage(0).getAnnotations()) {
				COSArray ink = a.getCOSObject().getCOSArray(COSName.getPDFName("InkList"));
				// Reads each annotation's width from its border-style dictionary. The colour
				// becomes lowercase hex without leading zeros: red gives #ff0000.
				found.add(a.getAnnotationName() + " " + a.getSubtype() + " " + a.getCOSObject().getCOSDictionary(COSName.BS).getFloat(COSName.W)
						+ " #" + Integer.toHexString(a.getColor().toRGB()) + (ink != null ? " " + ink.size() + " strokes" : ""));
			}
		}
		return found.toString();
	}

	@Test
	public void anotherReviewersSquareLineAndInkAreAddedChangedAndRemoved() throws Exception {
		identity("Ann", "ann@example.com");
		server.publish("r1", "bob@example.com", "Bob", true, shapes("2", "D:20260101000000"));
		open(false);
		waitFor(() -> annot("s1") != null && annot("l1") != null && annot("i1") != null);
		assertEquals("Square", annot("s1").getType());
		assertEquals("Bob", annot("i1").getAuthor());
		// The ink lists two strokes because its inklist holds two point lists separated by a
		// semicolon.
		assertEquals("[i1 Ink 2.0 #ff0000 2 strokes, l1 Line 2.0 #ff0000, s1 Square 2.0 #ff0000]", saved());

		server.publish("r1", "bob@example.com", "Bob", true, shapes("4", "D:20260102000000"));
		tool(R.id.rv_sr_tool_check_iv).performClick();
		// Each shape must take the new width 4 from the later publish.
		waitFor(() -> annot("s1").getLineWidth() == 4 && annot("l1").getLineWidth() == 4 && annot("i1").getLineWidth() == 4);
		assertEquals("[i1 Ink 4.0 #ff0000 2 strokes, l1 Line 4.0 #ff0000, s1 Square 4.0 #ff0000]", saved());

		server.publish("r1", "bob@example.com", "Bob", true);
		tool(R.id.rv_sr_tool_check_iv).performClick();
		waitFor(() -> annot("s1") == null && annot("l1") == null && annot("i1") == null);
		assertEquals("[]", saved());
	}

	@Test
	public void anAnnotationWithoutADateKeepsLaterSyncsGoing() throws Exception {
		identity("Ann", "ann@example.com");
		// b0 carries an empty date, while b1 carries a real one.
		server.publish("r1", "bob@example.com", "Bob", true, underline("b0", "#FF0000", ""), underline("b1", "#FF0000", "D:20260101000000"));
		open(false);
		waitFor(() -> annot("b1") != null);
		int added = annot("b1").getColor();

		server.publish("r1", "bob@example.com", "Bob", true, underline("b0", "#FF0000", ""), underline("b1", "#0000FF", "D:20260102000000"));
		tool(R.id.rv_sr_tool_check_iv).performClick();
		// A sync must still apply b1's change even though b0 has no date.
		waitFor(() -> annot("b1").getColor() != added);
	}

	@Test
	public void documentInfoListsTheReviewers() throws Exception {
		identity("Ann", "ann@example.com");
		server.publish("r1", "bob@example.com", "Bob", true, underline("b1", "#FF0000", "D:20260101000000"));
		// A second reviewer who published no notations.
		server.publish("r1", "carol@example.com", "Carol", false);
		open(false);
		waitFor(() -> annot("b1") != null);
		tool(R.id.rv_sr_tool_status_ly).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.rv_sharereview_docinfo_lv);
		// The list holds two reviewer rows, and the first row shows the other reviewer's email and
		// name.
		assertEquals(2, list.getAdapter().getCount());
		// Both reviewers' rows fit: each is more than one item high.
		assertTrue(list.getLayoutParams().height > 2 * dialog.getContext().getResources().getDimensionPixelSize(R.dimen.fx_trackerdocinfo_item_2L_height));
		View bob = list.getAdapter().getView(0, null, list);
		assertEquals("bob@example.com", ((TextView) bob.findViewById(R.id.rv_sharereview_doclist_email)).getText().toString());
		assertEquals("Bob", ((TextView) bob.findViewById(R.id.rv_sharereview_doclist_name_value)).getText().toString());
	}

	/**
	 * Review r1's page with two lines of text; with own set, a captioned line with an open arrow at
	 * its end, a two-stroke ink, a note with the Key icon and a free text of the file's own.
	 */
	private File review(String name, boolean own) throws Exception {
		// Two lines of text in 40-point Helvetica: the first starts at 100, 700 and the second
		// sits 60 units lower.
		File file = tmp.newFile(name);
		try (PDDocument doc = new PDDocument()) {
			PDPage page = reviewPage(doc);
			try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
				text.beginText();
				text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 40);
				text.newLineAtOffset(100, 700);
				text.showText("Underline");
				text.newLineAtOffset(0, -60);
				text.showText("Underline");
				text.endText();
			}
			if (own) {
				PDAnnotationLine line = new PDAnnotationLine();
				line.setLine(new float[] {100, 200, 300, 250});
				line.setEndPointEndingStyle(PDAnnotationLine.LE_OPEN_ARROW);
				line.setCaption(true);
				line.setRectangle(new PDRectangle(95, 195, 210, 60));
				PDAnnotationInk ink = new PDAnnotationInk();
				ink.setInkList(new float[][] {{350, 150, 400, 200, 450, 150}, {360, 175, 440, 175}});
				ink.setRectangle(new PDRectangle(345, 145, 110, 60));
				PDAnnotationText note = new PDAnnotationText();
				note.setName(PDAnnotationText.NAME_KEY);
				note.setRectangle(new PDRectangle(520, 400, 20, 20));
				PDAnnotationFreeText text = new PDAnnotationFreeText();
				text.setDefaultAppearance("/Helv 12.0 Tf 1.0 0.0 0.0 rg");
				text.setContents("Own text");
				text.setRectangle(new PDRectangle(300, 300, 100, 30));
				// The loop order gives names own0 to own3 to the line, ink, note and free text,
				// all red.
				int n = 0;
				for (PDAnnotationMarkup a : new PDAnnotationMarkup[] {line, ink, note, text}) {
					a.setAnnotationName("own" + n++);
					a.setColor(new PDColor(new float[] {1, 0, 0}, PDDeviceRGB.INSTANCE));
					// Builds an appearance stream for each annotation before it is added to the
					// page.
					a.constructAppearances(doc);
					page.getAnnotations().add(a);
				}
			}
			doc.save(file);
		}
		return file;
	}

	/** Drags on page 0 from PDF point (x1, y1) to (x2, y2). */
	private static void drag(float x1, float y1, float x2, float y2) {
		// Converts the PDF rectangle first to page-view and then to document-view coordinates,
		// updating r in place. It then presses at one corner, moves through the centre and
		// releases at the opposite corner, 50 ms apart.
		RectF r = new RectF(x1, y1, x2, y2);
		view().convertPdfRectToPageViewRect(0, r);
		view().convertPageViewRectToDocViewRect(0, r);
		long now = SystemClock.uptimeMillis();
		view().getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.left, r.top, 0));
		view().getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, r.centerX(), r.centerY(), 0));
		view().getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, r.right, r.bottom, 0));
	}

	/** Page 0 as the engine draws it. */
	private static int[] drawn() {
		// 595 by 842 is an A4 page in PDF points, so page 0 is drawn one pixel per point.
		Bitmap page = Bitmap.createBitmap(595, 842, Bitmap.Config.ARGB_8888);
		TestApp.document().drawPage(0, page, 595, 842, 0, 0);
		int[] pixels = new int[595 * 842];
		// Row-major pixels with a stride of the page width, so two arrays compare pixel by pixel.
		page.getPixels(pixels, 0, 595, 0, 0, 595, 842);
		return pixels;
	}

	/**
	 * Each annotation of the file saved now, in name order: type, rect, colour, contents, and the
	 * entries of its type (quads, icon, leader line, appearance, line ends and their styles,
	 * caption, strokes).
	 */
	private static List<String> annotations() throws Exception {
		TreeSet<String> found = new TreeSet<String>();
		try (PDDocument doc = TestApp.savedCopy()) {
			for (PDAnnotation a : doc.getPage(0).getAnnotations()) {
				// no contents and empty contents read alike
				StringBuilder line = new StringBuilder(a.getAnnotationName() + " " + a.getSubtype() + " "
						+ Arrays.toString(a.getRectangle().getCOSArray().toFloatArray()) + " C"
						+ Arrays.toString(a.getCOSObject().getCOSArray(COSName.C).toFloatArray()) + " " + (a.getContents() == null ? "" : a.getContents()));
				// Only the keys present are added, so each annotation type prints only its own
				// entries.
				for (String key : new String[] {"QuadPoints", "Name", "CL", "DA", "L", "LE", "Cap", "InkList"}) {
					COSBase value = a.getCOSObject().getDictionaryObject(key);
					if (value != null)
						line.append(" " + key + "=" + (value instanceof COSArray && key.equals("InkList") ? ((COSArray) value).size() + " strokes "
								+ ((COSArray) value).toList() : value instanceof COSArray && !key.equals("LE") ? Arrays.toString(((COSArray) value).toFloatArray()) : value));
				}
				found.add(line.toString());
			}
		}
		return new ArrayList<String>(found);
	}

	@Test
	public void whatOneReviewersCopyPublishesArrivesInAnothersCopy() throws Exception {
		// Ann, whose copy holds a line, an ink and a note, draws a circle, a note, an underline over
		// both lines of text and a callout, and publishes
		identity("Ann", "ann@example.com");
		// Ann's copy starts with four annotations of its own.
		RD_ReadActivity reader = TestApp.openInReader(review("ann.pdf", true));
		waitFor(() -> tool(R.id.rv_sr_tool_publish_iv).isShown() && tool(R.id.rv_sr_tool_check_iv).isEnabled());
		TestApp.chooseTool(R.drawable._30500_annot_circle_selector);
		drag(100, 500, 200, 400);
		TestApp.chooseTool(R.drawable._30500_mt_iv_note_selector);
		TestApp.tapPage(400, 500);
		// The reply dialog is a fragment found by tag; its child 1 is the text field and child 2
		// the button that confirms it.
		waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog") != null);
		ViewGroup dialog = (ViewGroup) reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog").getView();
		((EditText) dialog.getChildAt(1)).setText("Check this");
		dialog.getChildAt(2).performClick();
		TestApp.chooseTool(R.drawable._30500_annot_unl_selector);
		drag(102, 710, 260, 650);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestApp.chooseTool(R.drawable._30500_annot_callout_selector);
		// The first tap places the callout and focuses its editor; the second tap, far away, ends
		// the edit.
		TestApp.tapPage(100, 300);
		((EditText) view().getContainer().getRootView().findFocus()).setText("Hello");
		TestApp.tapPage(500, 800);
		// 8 is the four annotations the file brought plus the circle, note, underline and callout.
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 8);
		// Snapshots the saved entries and the drawn page before publishing, to compare with the
		// second reviewer's copy.
		List<String> annotations = annotations();
		int[] drawn = drawn();
		tool(R.id.rv_sr_tool_publish_iv).performClick();
		waitFor(() -> tool(R.id.rv_sr_tool_publish_iv).isEnabled());

		// Bob, a new start on another copy of the review, gets them as Ann drew them: the same
		// entries in his saved file (two quads for the underline) and the same page drawn
		TestApp.restart();
		// Empties the module's sharereview folder, so the second reviewer's start keeps nothing
		// from the first session in that folder.
		for (File f : new File(context.getFilesDir(), "sharereview").listFiles())
			f.delete();
		identity("Bob", "bob@example.com");
		TestApp.openInReader(review("bob.pdf", false));
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 8);
		List<String> received = annotations();
		// The underline's QuadPoints must hold 16 numbers, 15 commas apart: two quads of eight,
		// one per line of text.
		assertTrue(received.toString(), received.toString().matches(".* Underline .*QuadPoints=\\[([^,\\]]+,){15}[^,\\]]+\\].*"));
		assertEquals(annotations, received);
		assertTrue(Arrays.equals(drawn, drawn()));
		// Every one of the eight received annotations must have opacity 255.
		for (int i = 0; i < 8; i++)
			assertEquals(255, view().getPageView(0).getPage().getAnnot(i).getOpacity());

		// a new note of Ann's, alone in a sync, shows on Bob's page at once
		String circle = null;
		ArrayList<String> rest = new ArrayList<String>();
		JSONArray published = server.notations("r1", "ann@example.com");
		// Splits Ann's published notations into the circle and the rest, so the circle can be
		// changed or dropped on its own.
		for (int i = 0; i < published.length(); i++) {
			String content = published.getJSONObject(i).getString("content");
			if (content.startsWith("<circle "))
				circle = content;
			else
				rest.add(content);
		}
		// Pulls the circle's name attribute out of its XFDF.
		String nm = circle.replaceAll("(?s).*?\\bname=\"([^\"]+)\".*", "$1");
		// A copy of the Check this note, renamed n2 and moved to 450, 600 to 470, 620, is the only
		// new item in the next sync.
		rest.add(rest.stream().filter(c -> c.startsWith("<text ") && c.contains("Check this")).findFirst().get()
				.replaceAll("\\bname=\"[^\"]+\"", "name=\"n2\"").replaceAll("\\brect=\"[^\"]+\"", "rect=\"450,600,470,620\""));
		server.publish("r1", "ann@example.com", "Ann", true, concat(rest, circle));
		tool(R.id.rv_sr_tool_check_iv).performClick();
		waitFor(() -> annot("n2") != null);
		IntPredicate yellow = c -> Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 100;
		// The rectangle is given top 620, bottom 600, as PDF y, so it covers n2's rect once
		// converted.
		waitFor(() -> shown(new RectF(450, 620, 470, 600), yellow));

		// her later change and removal of her circle reach Bob too; the removal leaves no trace on
		// the page once it is drawn again (the note shows)
		server.publish("r1", "ann@example.com", "Ann", true, concat(rest, circle.replaceAll("color=\"#[0-9A-F]+\"", "color=\"#0000FF\"")
				.replaceAll("date=\"[^\"]+\"", "date=\"D:29990101000000\"")));
		tool(R.id.rv_sr_tool_check_iv).performClick();
		// Waits until the live circle's colour, masked to its low 24 bits, equals 0xFF0000; the
		// saved file must then give it a C of 0, 0, 1.
		waitFor(() -> annot(nm) != null && (annot(nm).getColor() & 0xFFFFFF) == 0xFF0000);
		assertTrue(annotations().stream().anyMatch(a -> a.startsWith(nm + " Circle ") && a.contains(" C[0.0, 0.0, 1.0] ")));
		// Publishing without the circle removes it, bringing the saved count back to eight.
		server.publish("r1", "ann@example.com", "Ann", true, rest.toArray(new String[0]));
		tool(R.id.rv_sr_tool_check_iv).performClick();
		waitFor(() -> annot(nm) == null);
		assertEquals(8, annotations().size());
		// No blue pixel may remain in an area slightly larger than the circle's drag box (100 to
		// 200 by 400 to 500), while the note still shows.
		waitFor(() -> shown(new RectF(450, 620, 470, 600), yellow) && !shown(new RectF(95, 505, 205, 395), c -> Color.blue(c) > 200 && Color.red(c) < 100));
	}

	private static String[] concat(List<String> list, String last) {
		// Copies before appending, so rest is left unchanged and can be republished.
		ArrayList<String> all = new ArrayList<String>(list);
		all.add(last);
		return all.toArray(new String[0]);
	}

	/** Whether the page as the view shows it has a pixel of the colour in the PDF rect r. */
	private static boolean shown(RectF r, IntPredicate colour) {
		View pages = view().getContainer();
		// Draws the whole page container as it is now, then converts r to container coordinates in
		// place.
		Bitmap shot = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
		pages.draw(new Canvas(shot));
		view().convertPdfRectToPageViewRect(0, r);
		view().convertPageViewRectToDocViewRect(0, r);
		// Clamps the scan to the bitmap's bounds and stops at the first pixel that passes the
		// test.
		for (int x = Math.max(0, (int) r.left); x < Math.min(shot.getWidth(), r.right); x++)
			for (int y = Math.max(0, (int) r.top); y < Math.min(shot.getHeight(), r.bottom); y++)
				if (colour.test(shot.getPixel(x, y)))
					return true;
		return false;
	}
}
