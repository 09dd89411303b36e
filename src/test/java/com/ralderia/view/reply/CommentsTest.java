/*
 * Checks the comment list that AnnotDialogs opens for an annotation, end to end through the PDF
 * file. setUp writes a one-page PDF holding a Square annotation named "root" and a Text annotation
 * "r1" whose IRT entry points at it, then opens that file with TestApp.openInReader. Each test
 * calls showComments, acts through the fragment's buttons and the ReplyDialog via typeAndSave, and
 * waits with waitForList until the adapter shows the expected texts. savedReplies must come last,
 * because it presses Back, waits for the reader to finish and then reloads the file with PDFBox.
 */
package com.ralderia.view.reply;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Annot;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The comment list of an annotation in a PDF opened through the home screen: it shows the
 * annotation's reply, and a reply added, edited or deleted there is in the file saved on Back.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
	private File file;
	private FragmentActivity reader;

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
		// A fresh temp file per test; savedReplies later reloads this same path to see what Back
		// wrote.
		file = File.createTempFile("comments", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.A4);
			doc.addPage(page);
			PDAnnotationSquare square = new PDAnnotationSquare();
			// PDRectangle takes x, y, width and height, so the square's lower-left corner is (100,
			// 600); listShowsReplyAndAddsOne expects a new reply's x to be this 100.
			square.setRectangle(new PDRectangle(100, 600, 100, 100));
			square.setAnnotationName("root");
			PDAnnotationText reply = new PDAnnotationText();
			reply.setRectangle(new PDRectangle(100, 600, 20, 20));
			reply.setAnnotationName("r1");
			reply.setContents("first");
			// Sets the reply's IRT entry to the square; savedReplies checks that every saved Text
			// annotation's IRT carries NM "root", the name given two lines above.
			reply.setInReplyTo(square);
			page.getAnnotations().add(square);
			page.getAnnotations().add(reply);
			doc.save(file);
		}
		AppHub.getInstance().getNavigator().setDefaultName("Tester");
		reader = TestApp.openInReader(file);
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}


	/** Opens the comment list of the square and waits until it lists the given comments. */
	private CommentsFragment showComments(String... contents) throws Exception {
		// Looks the square up by the annotation name written in setUp.
		DM_Annot square = view().getPageView(0).getPage().getAnnot("root");
		AnnotDialogs.showCommentsDialog(square);
		return waitForList(contents);
	}

	private CommentsFragment waitForList(String... contents) throws Exception {
		waitFor(() -> {
			CommentsFragment f = (CommentsFragment) reader.getSupportFragmentManager().findFragmentByTag("CommentsFragment");
			// Item 0 of the adapter is not a comment, so n comments mean n + 1 items:
			// showComments("first") waits for 2 items with item 1 reading "first", and
			// waitForList() with no texts waits until only item 0 is left.
			if (f == null || f.adapter.getCount() != contents.length + 1)
				return false;
			for (int i = 0; i < contents.length; i++) {
				if (!contents[i].equals(((CommentItem) f.adapter.getItem(i + 1)).getContents().toString()))
					return false;
			}
			return true;
		});
		// clicks closer together than the throttle are dropped
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The fragment is looked up again after idling, so the caller gets the instance that is
		// current once the list has settled.
		return (CommentsFragment) reader.getSupportFragmentManager().findFragmentByTag("CommentsFragment");
	}

	/** Types the text into the open reply dialog and saves it. */
	private void typeAndSave(String text) throws Exception {
		// The reply dialog is shown asynchronously after the click, so its tag is polled before
		// the dialog is cast and used.
		waitFor(() -> reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog") != null);
		ReplyDialog dialog = (ReplyDialog) reader.getSupportFragmentManager().findFragmentByTag("ReplyDialog");
		// After setting the text, the third child of the dialog's root view is clicked as its save
		// button, so a reordered layout would click the wrong view.
		dialog.editText.setText(text);
		((ViewGroup) dialog.getView()).getChildAt(2).performClick();
	}

	/** Back saves the document; returns the saved page's Text annotations. */
	private List<PDAnnotation> savedReplies() throws Exception {
		reader.onBackPressed();
		// The file is read only once the activity is finishing, so the save done on Back is
		// complete before PDFBox loads it.
		waitFor(reader::isFinishing);
		try (PDDocument pdf = Loader.loadPDF(file)) {
			List<PDAnnotation> annots = pdf.getPage(0).getAnnotations();
			// Drops the Square so only the replies are left, in page order; the document is closed
			// without saving, so this removal never reaches the file.
			annots.removeIf(a -> !"Text".equals(a.getSubtype()));
			for (PDAnnotation a : annots)
				assertEquals("root", a.getCOSObject().getCOSDictionary(org.apache.pdfbox.cos.COSName.IRT).getString(org.apache.pdfbox.cos.COSName.NM));
			return annots;
		}
	}

	@Test
	public void listShowsReplyAndAddsOne() throws Exception {
		CommentsFragment comments = showComments("first");
		comments.replyButton.performClick();
		typeAndSave("second");
		waitForList("first", "second");
		List<PDAnnotation> saved = savedReplies();
		// The original "r1" plus the one just added, which comes second.
		assertEquals(2, saved.size());
		assertEquals("second", saved.get(1).getContents());
		// the reply is placed at the annotation it answers
		assertEquals(100, saved.get(1).getRectangle().getLowerLeftX(), 0.01);
	}

	@Test
	public void editedReplyIsSaved() throws Exception {
		CommentsFragment comments = showComments("first");
		// The second child of the fragment's root is taken as the list and used as the parent for
		// a fresh row built with no convertView; the row's second child is clicked as its edit
		// control.
		ViewGroup list = (ViewGroup) ((ViewGroup) comments.getView()).getChildAt(1);
		View row = comments.adapter.getView(1, null, list);
		((ViewGroup) row).getChildAt(1).performClick();
		typeAndSave("changed");
		waitForList("changed");
		assertEquals("changed", savedReplies().get(0).getContents());
	}

	@Test
	public void deletedReplyLeavesTheFile() throws Exception {
		CommentsFragment comments = showComments("first");
		ViewGroup list = (ViewGroup) ((ViewGroup) comments.getView()).getChildAt(1);
		// The row's fourth child is taken as its menu, and its last entry is clicked to start the
		// delete.
		ViewGroup menu = (ViewGroup) ((ViewGroup) comments.adapter.getView(1, null, list)).getChildAt(3);
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		// Each click is followed by a one-second idle because clicks closer together than the
		// throttle are dropped.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		comments.deleteButton.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		comments.actionDialog.getConfirmButton().performClick();
		waitForList();
		// The only reply was deleted, so no Text annotation is left in the saved file.
		assertEquals(0, savedReplies().size());
	}
}
