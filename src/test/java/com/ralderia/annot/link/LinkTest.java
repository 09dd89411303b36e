/*
 * Builds a two-page PDF whose first page has three link annotations: one with a go-to action to
 * the second page and two with URI actions. Each test opens it in the reader. tap converts a
 * link's PDF rectangle to document-view coordinates and sends a press and lift at its centre.
 * nextStarted waits for Robolectric's record of a started activity and returns its intent. The
 * highlight test instead renders page 0 to a bitmap and reads the pixel at a link's centre.
 */
package com.ralderia.annot.link;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Links of a PDF opened through the home screen: a tap follows them, and the link highlight
 * setting shows or hides them on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	/** Link rects on page 1 (PDF units, y up): to page 2, to a web address, to a mail address. */
	private static final PDRectangle TO_PAGE = new PDRectangle(100, 700, 200, 60);
	private static final PDRectangle TO_WEB = new PDRectangle(100, 500, 200, 60);
	private static final PDRectangle TO_MAIL = new PDRectangle(100, 300, 200, 60);

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	private static File makePdf() throws Exception {
		// A new temporary file per call, so each test opens its own copy.
		File file = File.createTempFile("links", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage first = new PDPage(PDRectangle.A4);
			PDPage second = new PDPage(PDRectangle.A4);
			doc.addPage(first);
			doc.addPage(second);
			// An XYZ destination on the second page with top at 800.
			PDPageXYZDestination dest = new PDPageXYZDestination();
			dest.setPage(second);
			dest.setTop(800);
			PDActionGoTo goTo = new PDActionGoTo();
			goTo.setDestination(dest);
			first.getAnnotations().add(link(TO_PAGE, goTo));
			first.getAnnotations().add(link(TO_WEB, uri("http://127.0.0.1/manual")));
			first.getAnnotations().add(link(TO_MAIL, uri("mailto:help@example.com")));
			doc.save(file);
		}
		return file;
	}

	private static PDActionURI uri(String address) {
		PDActionURI action = new PDActionURI();
		action.setURI(address);
		return action;
	}

	/**
	 * Only the rectangle and the action are set; no border or appearance is given.
	 */
	private static PDAnnotationLink link(PDRectangle rect, org.apache.pdfbox.pdmodel.interactive.action.PDAction action) {
		PDAnnotationLink link = new PDAnnotationLink();
		link.setRectangle(rect);
		link.setAction(action);
		return link;
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	/** The centre of a page-1 rect in the document view's coordinates. */
	private static RectF onView(PDRectangle r) {
		// Top takes the upper Y and bottom the lower Y because PDF y goes up and view y goes down.
		RectF rect = new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
		view().convertPdfRectToPageViewRect(0, rect);
		view().convertPageViewRectToDocViewRect(0, rect);
		return rect;
	}

	private static void tap(PDRectangle r) {
		RectF rect = onView(r);
		long now = SystemClock.uptimeMillis();
		View container = view().getContainer();
		container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
		container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
	}

	private static Intent nextStarted() throws Exception {
		// Peeking does not remove the intent, so it is still there to take on the next line, and
		// taking it leaves later starts for later calls.
		waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void tapOnPageLinkGoesToItsPage() throws Exception {
		Activity reader = TestApp.openInReader(makePdf());
		tap(TO_PAGE);
		// a smooth scroll moves as the window is drawn
		View window = reader.getWindow().getDecorView();
		// Drawing the decor view on each poll moves the scroll along; without it the current page
		// may not reach index 1.
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			window.draw(canvas);
			return view().getCurrentPage() == 1;
		});
	}

	@Test
	public void tapOnWebLinkOpensTheAddress() throws Exception {
		TestApp.openInReader(makePdf());
		tap(TO_WEB);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The intent carries the link's URI unchanged as its data.
		assertEquals("http://127.0.0.1/manual", intent.getDataString());
	}

	@Test
	public void tapOnMailLinkStartsAMail() throws Exception {
		TestApp.openInReader(makePdf());
		tap(TO_MAIL);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:help@example.com", intent.getDataString());
		// The mail link starts a send intent and does not scroll the view.
		assertEquals(0, view().getCurrentPage());
	}

	@Test
	public void highlightSettingShowsAndHidesLinks() throws Exception {
		TestApp.openInReader(makePdf());
		DM_Document doc = view().getDocument();
		int width = view().getPageView(0).getPageWidth();
		int height = view().getPageView(0).getPageHeight();
		// The bitmap is the page view's size, so the link centre converted with the same page view
		// is a valid pixel position.
		Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		RectF link = new RectF(TO_PAGE.getLowerLeftX(), TO_PAGE.getUpperRightY(), TO_PAGE.getUpperRightX(), TO_PAGE.getLowerLeftY());
		view().getPageView(0).convertPdfRectToPageViewRect(link);
		int x = (int) link.centerX();
		int y = (int) link.centerY();
		BooleanSupplier tinted = () -> {
			doc.drawPage(0, page, width, height, 0, 0);
			// Tinted means the pixel is not white and its blue channel is 255.
			return page.getPixel(x, y) != Color.WHITE && Color.blue(page.getPixel(x, y)) == 255;
		};
		assertTrue(tinted.getAsBoolean());
		// With the navigator disabled, the page renders plain white at the link centre; enabling
		// it brings the tint back.
		AppHub.getInstance().getNavigator().setEnabled(false);
		waitFor(() -> !tinted.getAsBoolean());
		assertEquals(Color.WHITE, page.getPixel(x, y));
		AppHub.getInstance().getNavigator().setEnabled(true);
		waitFor(tinted);
	}
}
