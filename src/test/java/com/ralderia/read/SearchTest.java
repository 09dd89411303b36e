/*
 * Writes one PDF page per given line with PDFBox, opens it in the reader and drives search from
 * the toolbar. Blank text leaves the result list hidden; a query lists its hits with a count;
 * tapping a hit closes the list and highlights only that hit; and previous and next are enabled or
 * disabled at the ends. The package-level helpers makePdf, open, waitFor and view are shared with
 * BookmarkTest and OutlineTest, which rely on waitFor to poll until the reader's asynchronous work
 * has produced the expected state.
 */
package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Search in the reader: the toolbar's search button, the bar, the result list and previous/next.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	/** One A4 page per line of text, written at the top left. */
	static File makePdf(String... lines) throws Exception {
		File file = File.createTempFile("search", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			for (String line : lines) {
				PDPage page = new PDPage(PDRectangle.A4);
				doc.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
					content.beginText();
					content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 40);
					// With y counted from the bottom, 750 on an A4 page about 842 points tall puts
					// the 40-point line near the top.
					content.newLineAtOffset(50, 750);
					content.showText(line);
					content.endText();
				}
			}
			doc.save(file);
		}
		return file;
	}

	static Activity open(File file) throws Exception {
		Activity reader = TestApp.startReader(file).get();
		// open returns only once the document view holds a document, so callers can use it at
		// once.
		waitFor(() -> view().getDocument() != null);
		return reader;
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// At most 500 rounds, each advancing the main looper by 50 ms and sleeping 5 ms of real
		// time so other threads can run: about 25 seconds of looper time before giving up.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
		// Checked once more after the loop, so a condition that never held fails the test here.
		assertTrue(done.getAsBoolean());
	}

	static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static void enter(EditText edit, String text) {
		edit.setText(text);
		// Only the Enter key-down is dispatched; that is enough for the search bar to act on the
		// text.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void searchListsHitsStepsAndHighlightsAndRefusesBlankText() throws Exception {
		Activity activity = open(makePdf("alpha beta", "beta gamma beta"));
		View root = AppHub.getInstance().getReaderManager().getMainFrame().getContentView();
		root.findViewWithTag(IconRes.SEARCH).performClick();
		EditText edit = root.findViewById(R.id.rd_search_edit);
		ListView list = root.findViewById(R.id.rd_search_result_list);
		assertTrue(edit.isShown());

		// Spaces only: after a second of idling the result list is still gone, so nothing was
		// searched.
		enter(edit, "   ");
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, list.getVisibility());

		enter(edit, "Beta");
		// "Beta" matches the lowercase text, three hits over two pages, listed in five rows; the
		// rows are waited for since the search does not finish at once.
		waitFor(() -> list.getAdapter().getCount() == 5);
		TextView count = root.findViewById(R.id.rd_search_count);
		assertEquals(activity.getString(R.string.rd_search_result_count, 3), count.getText().toString());
		// Row 3 is a hit on the second page, whose sentence is that page's whole line.
		assertEquals("beta gamma beta", ((DM_Document.SearchResult) list.getAdapter().getItem(3)).mSentence);

		list.performItemClick(null, 1, 1);
		assertEquals(View.GONE, list.getVisibility());
		// The hit's first rectangle is in page coordinates, and toPageViewRect turns it into page
		// 0's view coordinates for comparison with what is drawn.
		RectF hit = new RectF(((DM_Document.SearchResult) list.getAdapter().getItem(1)).mRects.get(0));
		view().toPageViewRect(0, hit);
		View pages = view().getContainer();
		ArrayList<RectF> drawn = new ArrayList<>();
		// The canvas keeps only rectangles drawn in the highlight colour; exactly one equal to the
		// hit shows that only the chosen hit is highlighted.
		pages.draw(new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(RectF rect, Paint paint) {
				if (paint.getColor() == Color.argb(150, 23, 156, 216))
					drawn.add(new RectF(rect));
			}
		});
		assertEquals(Collections.singletonList(hit), drawn);
		View prev = root.findViewById(R.id.rd_search_prev);
		View next = root.findViewById(R.id.rd_search_next);
		// On the first hit, previous is disabled; two clicks of next reach the third and last hit,
		// which disables next.
		assertFalse(prev.isEnabled());
		next.performClick();
		assertTrue(prev.isEnabled());
		next.performClick();
		assertFalse(next.isEnabled());
		prev.performClick();
		assertTrue(next.isEnabled());
	}
}
