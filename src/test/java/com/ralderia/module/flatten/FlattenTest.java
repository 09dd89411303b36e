/*
 * Drives the reader's File menu end to end under Robolectric. Each test restarts the app, opens a
 * fresh blank PDF in the reader and usually adds a square through the document's event path. It
 * then clicks File items by index: 1 for Save, 2 for Save As and 4 for Flatten. Results are
 * checked in two ways: by reloading the written file with PDFBox and counting or reading what is
 * on page 0, and by the document's modified flag, which the tests wait on to know an asynchronous
 * write has finished.
 */
package com.ralderia.module.flatten;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.annot.formfiller.FF_UndoItem;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.view.menu.MenuGroup;
import com.ralderia.view.menu.MenuItem;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Save, Save As and Flatten through the reader's File menu, as FLT_Module adds them.
 */
@RunWith(RobolectricTestRunner.class)
public class FlattenTest {
	/**
	 * The blank PDF made for the current test; Save and Flatten write back into this same file.
	 */
	private File file;

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
		file = TestApp.blankPdf();
	}

	/**
	 * Starts the reader on file and returns the document the view shows once its descriptor path
	 * equals file's absolute path.
	 */
	private static DM_Document open(File file) throws Exception {
		TestApp.startReader(file);
		DocumentView view = AppHub.getInstance().getReaderManager().getDocumentView();
		// Matching the path, not just a non-null document, keeps a document from an earlier open
		// from being returned when a test opens several files in a row.
		waitFor(() -> view.getDocument() != null && view.getDocument().getFileDescriptor().filePath.equals(file.getAbsolutePath()));
		return view.getDocument();
	}


	/** Adds a square as an annotation tool does: the engine event, then the annotation event. */
	private static void addSquare(DM_Document doc) throws Exception {
		// Anonymous subclass whose only change is to report the create event as one that modifies
		// the document.
		DM_Event add = new DM_Event(DM_Event.OP_CREATE) {
			@Override
			public boolean isModifyDocument() {
				return true;
			}
		};
		add.mPageIndex = 0;
		add.mUndoItem = new FF_UndoItem();
		add.mUndoItem.mType = "Square";
		// A box 100 units wide spanning y 600 to 700 on page 0.
		add.mUndoItem.mBBox = new DM_RectF(100, 700, 200, 600);
		// One-element array, so the anonymous callback can hand the page it receives back to this
		// method.
		DM_Page[] page = new DM_Page[1];
		doc.handleJniEvent(DM_Document.HANDLER_ANNOT, "Square", add, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event event, boolean ok, DM_Page p) {
				page[0] = p;
			}
		});
		// The result arrives through the callback, so wait for it. The square is then the page's
		// first annotation, index 0, on the blank page, and the manager is told it was added.
		waitFor(() -> page[0] != null);
		((DocumentManager) AppHub.getInstance().getReaderManager().getDocumentManager()).notifyAnnotAdded(page[0], page[0].getAnnot(0));
	}

	/**
	 * Clicks the File group (group 0 of the menu bar) each time before fetching the item, so
	 * callers read the item after the menu has been opened again.
	 */
	private static MenuItem fileItem(int id) {
		MenuGroup fileMenu = AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().getMenuGroup(0);
		fileMenu.getView().performClick();
		return fileMenu.getItem(id);
	}

	private static int annotCount(File saved) throws Exception {
		// Try-with-resources closes the PDFBox document before the count is returned.
		try (PDDocument pdf = Loader.loadPDF(saved)) {
			return pdf.getPage(0).getAnnotations().size();
		}
	}

	@Test
	public void saveWritesTheChangeAndSaveAsWritesACopyThatReopensWithIt() throws Exception {
		DM_Document doc = open(file);
		// Save starts disabled on an unchanged document and becomes enabled only after the square
		// is added.
		assertFalse(fileItem(1).isEnabled());
		addSquare(doc);
		assertTrue(fileItem(1).isEnabled());
		fileItem(1).getView().performClick();
		// The save runs asynchronously; the cleared modified flag marks it done before the file is
		// reloaded and Save is checked to be disabled again.
		waitFor(() -> !doc.isModified());
		assertEquals(1, annotCount(file));
		assertFalse(fileItem(1).isEnabled());

		fileItem(2).getView().performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.fx_dialog_edittext)).setText("copy-" + file.getName());
		dialog.findViewById(R.id.fx_dialog_ok).performClick();
		File copy = new File(file.getParentFile(), "copy-" + file.getName());
		waitFor(copy::exists);
		assertEquals(1, annotCount(copy));
		// After Save As the open document's descriptor points at the copy, and reopening the copy
		// yields a document with that same path.
		assertEquals(copy.getAbsolutePath(), doc.getFileDescriptor().filePath);
		assertEquals(copy.getAbsolutePath(), open(copy).getFileDescriptor().filePath);
	}

	@Test
	public void saveAsOntoAnExistingNameAsksFirstAndWritesOnlyOnceConfirmed() throws Exception {
		DM_Document doc = open(file);
		addSquare(doc);
		// createTempFile leaves an empty file, so a length of 0 later shows it was not
		// overwritten.
		File old = File.createTempFile("old", ".pdf", file.getParentFile());
		fileItem(2).getView().performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.fx_dialog_edittext)).setText(old.getName());
		name.findViewById(R.id.fx_dialog_ok).performClick();
		// Typing an existing name brings up a second dialog whose text must be the replace
		// warning.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fx_string_filereplace_warning),
				((TextView) ask.findViewById(R.id.fx_dialog_textview)).getText().toString());
		// Declining keeps the old file and asks for the name again.
		ask.findViewById(R.id.fx_dialog_cancel).performClick();
		assertTrue(name.isShowing());
		assertEquals(0, old.length());
		// OK on the still-open name dialog raises the warning again; its OK confirms and the save
		// then runs.
		name.findViewById(R.id.fx_dialog_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();
		waitFor(() -> !doc.isModified());
		assertEquals(1, annotCount(old));
	}

	@Test
	public void flattenDrawsTheAnnotationsIntoThePageAfterConfirming() throws Exception {
		DM_Document doc = open(file);
		addSquare(doc);
		// Flatten first shows a confirmation dialog; nothing is written until its OK is clicked.
		fileItem(4).getView().performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.fx_dialog_ok).performClick();
		waitFor(() -> !doc.isModified());
		// No annotations remain, yet page 0 has non-empty content: the square now lives in the
		// page contents.
		assertEquals(0, annotCount(file));
		try (PDDocument pdf = Loader.loadPDF(file)) {
			assertTrue(pdf.getPage(0).getContents().readAllBytes().length > 0);
		}
		// The view still shows the same document object after flattening.
		assertEquals(doc, AppHub.getInstance().getReaderManager().getDocumentView().getDocument());
	}

	@Test
	public void flattenIsOfferedFromTheOpeningOfAPdfThatMayBeChangedAndNotASharedReviewFile() throws Exception {
		// The review file carries a Collab dictionary with only a Server entry, which is enough to
		// disable Flatten.
		File locked = TestApp.lockedPdf();
		File review = File.createTempFile("review", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage(PDRectangle.A4));
			COSDictionary collab = new COSDictionary();
			collab.setString("Server", "https://api.review.example/rest/shareReviews/");
			doc.getDocumentCatalog().getCOSObject().setItem(COSName.getPDFName("Collab"), collab);
			doc.save(review);
		}
		open(locked);
		// Flatten is disabled for the locked file and the review file, and enabled only for the
		// plain blank one.
		assertFalse(fileItem(4).isEnabled());
		open(review);
		assertFalse(fileItem(4).isEnabled());
		open(file);
		assertTrue(fileItem(4).isEnabled());
	}

	@Test
	public void aFlattenThatCannotBeWrittenLeavesTheDocumentModified() throws Exception {
		DM_Document doc = open(file);
		addSquare(doc);
		// The file is written through a temporary file beside it, which a directory now blocks.
		assertTrue(new File(file.getPath() + ".saving").mkdir());
		fileItem(4).getView().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();
		// After confirming, the latest dialog is the progress one; its closing marks the end of
		// the failed write.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertTrue(doc.isModified());
	}
}
