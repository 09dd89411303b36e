package com.ralderia.annot.text;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocManager;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A note (text annotation with an icon) added at a tapped point of the page, as the saved file
 * holds it, and taken away again by undo.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static void open() throws Exception {
		TestApp.openInReader(TestApp.blankPdf());
	}

	private static List<PDAnnotation> saved() throws Exception {
		try (PDDocument doc = TestApp.savedCopy()) {
			return doc.getPage(0).getAnnotations();
		}
	}

	@Test
	public void tapAddsNoteWithTextAndIconAndUndoRemovesIt() throws Exception {
		open();
		PageView pageView = view().getPageView(0);
		// the tap lands on the page view where PDF point (200, 500) is shown
		RectF spot = new RectF(200, 500, 200, 500);
		pageView.convertPdfRectToPageViewRect(spot);
		PointF tap = new PointF(spot.left, spot.top);
		pageView.convertPageViewPointToPdfPoint(tap);
		TA_AddUndoItem item = new TA_AddUndoItem();
		item.mPageIndex = 0;
		item.mBBox = new DM_RectF(tap.x, tap.y + 20, tap.x + 20, tap.y);
		item.mOpacity = 255;
		item.mContents = "Check this";
		item.mIcon = TextAnnotIcons.TA_ANNOTICON_KEY;
		assertTrue(item.redo());
		view().getDocument().addUndoItem(item);
		assertTrue(view().getDocument().isModified());
		PDAnnotationText note = (PDAnnotationText) saved().get(0);
		assertEquals("Text", note.getSubtype());
		assertEquals("Check this", note.getContents());
		assertEquals("Key", note.getName());
		assertEquals(item.mNM, note.getAnnotationName());
		assertEquals(200, note.getRectangle().getLowerLeftX(), 3);
		assertEquals(500, note.getRectangle().getLowerLeftY(), 3);
		view().getDocument().undo();
		assertTrue(saved().isEmpty());
	}

	@Test
	public void noteToolAddsNoteWhoseIconIsDrawn() throws Exception {
		open();
		DocManager tools = AppHub.getInstance().getReaderManager().getToolManager();
		TestApp.chooseTool(R.drawable._30500_mt_iv_note_selector);
		assertEquals("TextTool", tools.getCurrentTool().getName());
		RectF spot = new RectF(300, 400, 300, 400);
		view().convertPdfRectToPageViewRect(0, spot);
		view().convertPageViewRectToDocViewRect(0, spot);
		long now = SystemClock.uptimeMillis();
		view().getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, spot.left, spot.top, 0));
		view().getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, spot.left, spot.top, 0));
		assertNull(tools.getCurrentTool());
		assertEquals("Text", view().getPageView(0).getPage().getAnnot(0).getType());
		PDAnnotationText note = (PDAnnotationText) saved().get(0);
		assertEquals("Comment", note.getName());
		assertEquals(300, note.getRectangle().getLowerLeftX() + 10, 3);
		// the page drawn by the engine shows the icon where the note is, the rest stays white
		Bitmap page = Bitmap.createBitmap(595, 842, Bitmap.Config.ARGB_8888);
		view().getDocument().drawPage(0, page, 595, 842, 0, 0);
		boolean drawn = false;
		for (int x = 290; x < 310; x++)
			drawn |= page.getPixel(x, 842 - 400) != Color.WHITE;
		assertTrue(drawn);
		assertEquals(Color.WHITE, page.getPixel(100, 100));
	}
}
