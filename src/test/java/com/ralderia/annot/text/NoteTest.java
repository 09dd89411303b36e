package com.ralderia.annot.text;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocManager;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.view.propertybar.AnnotMenu;
import com.ralderia.view.reply.AnnotDialogs;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * A note (text annotation with an icon) added at a tapped point of the page, given its text in the
 * comment dialog and deleted from its menu, as File > Save writes it.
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

	private static List<PDAnnotation> saved() throws Exception {
		try (PDDocument doc = TestApp.savedCopy()) {
			return doc.getPage(0).getAnnotations();
		}
	}


	/** File > Save; the annotations of the file's first page then. */
	private static List<PDAnnotation> saveThroughMenu(File file) throws Exception {
		try (PDDocument doc = TestApp.savedThroughMenu(file)) {
			return doc.getPage(0).getAnnotations();
		}
	}

	@Test
	public void tapAddsNoteWhoseTextIsTypedInTheCommentDialogAndItsMenuDeletesIt() throws Exception {
		File file = TestApp.blankPdf();
		RD_ReadActivity reader = TestApp.openInReader(file);
		DocManager tools = AppHub.getInstance().getReaderManager().getToolManager();
		tools.setCurrentTool(tools.getTool("TextTool"));
		TestApp.tapPage(200, 500);
		// the comment dialog opens for the new note's text
		waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog") != null);
		ViewGroup dialog = (ViewGroup) reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog").getView();
		((EditText) dialog.getChildAt(1)).setText("Check this");
		dialog.getChildAt(2).performClick();
		PDAnnotationText note = (PDAnnotationText) saveThroughMenu(file).get(0);
		assertEquals("Check this", note.getContents());
		assertEquals(200, note.getRectangle().getLowerLeftX() + 10, 3);

		// a tap on the note (not so soon that it makes a double tap) selects it and shows its
		// menu: delete, comment, reply
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestApp.tapPage(200, 500);
		AnnotMenu menu = AppHub.getInstance().getReaderManager().getMainFrame().getAnnotMenu();
		waitFor(menu::isShowing);
		assertEquals(3, ((ViewGroup) menu.getContentView()).getChildCount());
		((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 0);
		assertTrue(saveThroughMenu(file).isEmpty());
		// after a save, each undo and redo from the toolbar turns File > Save on: of the delete,
		// then (past the text) of the add
		View toolbar = AppHub.getInstance().getReaderManager().getMainFrame().getToolbar().getContentView();
		View undo = toolbar.findViewWithTag(IconRes.UNDO);
		View redo = toolbar.findViewWithTag(IconRes.REDO);
		undo.performClick();
		// the note comes back with its icon
		PDAnnotationText back = (PDAnnotationText) saveThroughMenu(file).get(0);
		assertEquals("Check this", back.getContents());
		assertEquals("Comment", back.getName());
		redo.performClick();
		assertTrue(saveThroughMenu(file).isEmpty());
		undo.performClick();
		undo.performClick();
		assertEquals(1, saveThroughMenu(file).size());
		undo.performClick();
		assertTrue(saveThroughMenu(file).isEmpty());
		redo.performClick();
		assertEquals(1, saveThroughMenu(file).size());
		// an undo that removes the selected note leaves nothing selected, and its menu goes
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestApp.tapPage(200, 500);
		waitFor(menu::isShowing);
		undo.performClick();
		assertNull(view().getDocument().getCurrentAnnot());
		assertFalse(menu.isShowing());
	}

	/** Whether the engine draws page 0 with a yellow pixel in the 20 points right of x above y. */
	private static boolean yellowNear(int x, int y) {
		Bitmap page = Bitmap.createBitmap(595, 842, Bitmap.Config.ARGB_8888);
		view().getDocument().drawPage(0, page, 595, 842, 0, 0);
		for (int px = x; px < x + 20; px++) {
			for (int py = 842 - y - 20; py < 842 - y; py++) {
				int c = page.getPixel(px, py);
				if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 100)
					return true;
			}
		}
		return false;
	}

	@Test
	public void noteToolAddsNoteWhoseIconIsDrawn() throws Exception {
		File file = TestApp.blankPdf();
		RD_ReadActivity reader = TestApp.openInReader(file);
		DocManager tools = AppHub.getInstance().getReaderManager().getToolManager();
		TestApp.chooseTool(R.drawable._30500_mt_iv_note_selector);
		assertEquals("TextTool", tools.getCurrentTool().getName());
		TestApp.tapPage(300, 400);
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
		assertTrue(yellowNear(290, 400));

		// a reply from the note's menu goes to its comments list, not over the note on the page:
		// the note keeps its colour when drawn anew and after the saved file is opened again
		ViewGroup text = (ViewGroup) reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog").getView();
		((EditText) text.getChildAt(1)).setText("Check this");
		text.getChildAt(2).performClick();
		AppHub.getInstance().getNavigator().setDefaultName("Tester");
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestApp.tapPage(300, 410);
		AnnotMenu menu = AppHub.getInstance().getReaderManager().getMainFrame().getAnnotMenu();
		waitFor(menu::isShowing);
		waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog") == null);
		((ViewGroup) menu.getContentView()).getChildAt(2).performClick();
		waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog") != null);
		ViewGroup dialog = (ViewGroup) reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog").getView();
		((EditText) dialog.getChildAt(1)).setText("Seen");
		dialog.getChildAt(2).performClick();
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 2);
		assertTrue(yellowNear(290, 400));
		TestApp.savedThroughMenu(file).close();
		RD_ReadActivity reopened = TestApp.openInReader(file);
		assertTrue(yellowNear(290, 400));
		AnnotDialogs.showCommentsDialog(view().getPageView(0).getPage().getAnnot(0));
		waitFor(() -> {
			Fragment comments = reopened.getSupportFragmentManager().findFragmentByTag("CommentsFragment");
			return comments != null && comments.getView() != null
					&& ((ListView) ((ViewGroup) comments.getView()).getChildAt(1)).getAdapter().getCount() == 2;
		});
		// File > Flatten paints the note yellow into the page, with no reply over it
		TestApp.clickMenu(0, 4);
		TestApp.dialogView().findViewById(R.id.fx_dialog_ok).performClick();
		waitFor(() -> TestApp.dialogView() == null);
		try (PDDocument pdf = Loader.loadPDF(file)) {
			assertTrue(pdf.getPage(0).getAnnotations().isEmpty());
		}
		assertTrue(yellowNear(290, 400));
	}

	@Test
	public void aToolPickedInOneDocumentIsOffInTheNextWhichForbidsAnnotations() throws Exception {
		ActivityController<RD_ReadActivity> first = TestApp.startReader(TestApp.blankPdf());
		waitFor(() -> view().getDocument() != null);
		TestApp.chooseTool(R.drawable._30500_mt_iv_note_selector);
		first.get().onBackPressed();
		first.pause().stop().destroy();
		TestApp.openInReader(TestApp.lockedPdf());
		assertNull(AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool());
		assertEquals(4, AppHub.getInstance().getReaderManager().getState());
		TestApp.tapPage(300, 400);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, view().getPageView(0).getPage().getAnnotCount());
		assertFalse(view().getDocument().isModified());
	}
}
