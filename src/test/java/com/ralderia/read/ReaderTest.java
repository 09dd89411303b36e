package com.ralderia.read;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.annot.formfiller.FF_UndoItem;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The reader as the home screen opens it: RD_ReadActivity started by HomeManager.openFile, the
 * document opened by the PDFBox engine, shown, saved and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
		context = RuntimeEnvironment.getApplication();
	}

	/** A PDF of A4 pages whose lower half is filled red, password-protected when user is given. */
	private static File makePdf(int pages, String user) throws Exception {
		File file = File.createTempFile("reader", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < pages; i++) {
				PDPage page = new PDPage(PDRectangle.A4);
				doc.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
					content.setNonStrokingColor(1f, 0f, 0f);
					content.addRect(0, 0, PDRectangle.A4.getWidth(), PDRectangle.A4.getHeight() / 2);
					content.fill();
				}
			}
			if (user != null)
				doc.protect(new StandardProtectionPolicy("owner", user, new AccessPermission()));
			doc.save(file);
		}
		return file;
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static DocumentController reader() {
		return (DocumentController) AppHub.getInstance().getReaderManager();
	}

	@Test
	public void opensRendersAndGoesToPageAndDamagedFileClosesWithError() throws Exception {
		Activity activity = TestApp.startReader(makePdf(3, null)).get();
		waitFor(() -> view().getDocument() != null);
		assertEquals(3, view().getDocument().getPageCount());
		View pages = view().getContainer();
		Bitmap shot = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
		int x = view().getPageView(0).getRotation() / 2;
		int y = view().getPageView(0).getPageSize() * 3 / 4;
		waitFor(() -> {
			pages.draw(new Canvas(shot));
			return shot.getPixel(x, y) == Color.RED;
		});
		assertEquals(Color.WHITE, shot.getPixel(x, y / 3));
		view().gotoPage(2, false);
		waitFor(() -> view().getCurrentPage() == 2);

		File damaged = File.createTempFile("damaged", ".pdf");
		try (FileOutputStream out = new FileOutputStream(damaged)) {
			out.write("%PDF-1.4 broken".getBytes());
		}
		activity.finish();
		Activity second = TestApp.startReader(damaged).get();
		waitFor(second::isFinishing);
		assertEquals(context.getString(R.string.rv_document_open_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordIsAskedAgainWhenWrongAndOpensWhenRight() throws Exception {
		Activity activity = TestApp.startReader(makePdf(1, "secret")).get();
		waitFor(() -> reader().passwordDialog != null && reader().passwordDialog.getDialog().isShowing());
		assertEquals(context.getString(R.string.rd_password_prompt), reader().passwordDialog.getPromptView().getText().toString());
		PasswordDialog first = reader().passwordDialog;
		first.getPasswordInput().setText("wrong");
		first.getConfirmButton().performClick();
		waitFor(() -> reader().passwordDialog != first && reader().passwordDialog.getDialog().isShowing());
		assertEquals(context.getString(R.string.rd_password_wrong), reader().passwordDialog.getPromptView().getText().toString());
		assertNull(view().getDocument());

		reader().passwordDialog.getPasswordInput().setText("secret");
		reader().passwordDialog.getConfirmButton().performClick();
		waitFor(() -> view().getDocument() != null);
		assertEquals(1, view().getDocument().getPageCount());
		assertFalse(activity.isFinishing());
	}

	private static AnnotResultCallback done(boolean[] done, int i) {
		return new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event event, boolean success, DM_Page page) {
				done[i] = success;
			}
		};
	}

	@Test
	public void changeIsSavedAsNewFileAndOverOwnFileOnBack() throws Exception {
		File file = makePdf(1, null);
		File copy = new File(file.getParentFile(), "copy-" + file.getName());
		Activity activity = TestApp.startReader(file).get();
		waitFor(() -> view().getDocument() != null);
		DM_Document doc = view().getDocument();

		DM_Event add = new DM_Event(DM_Event.OP_CREATE) {
			@Override
			public boolean isModifyDocument() {
				return true;
			}
		};
		add.mPageIndex = 0;
		add.mUndoItem = new FF_UndoItem();
		add.mUndoItem.mType = "Square";
		add.mUndoItem.mBBox = new DM_RectF(100, 700, 200, 600);
		boolean[] done = new boolean[2];
		doc.handleJniEvent(DM_Document.HANDLER_ANNOT, "Square", add, done(done, 0));
		waitFor(() -> done[0]);
		assertTrue(doc.isModified());

		DM_Event saveAs = new DM_Event(3);
		saveAs.mDatas.setValue(101, copy.getAbsolutePath());
		doc.handleJniEvent(DM_Document.HANDLER_TOOL, "FlattenTool", saveAs, done(done, 1));
		waitFor(() -> done[1]);
		assertEquals(file.getAbsolutePath(), doc.getFileDescriptor().filePath);

		activity.onBackPressed();
		waitFor(activity::isFinishing);
		for (File saved : new File[]{file, copy}) {
			try (PDDocument pdf = Loader.loadPDF(saved)) {
				assertEquals("Square", pdf.getPage(0).getAnnotations().get(0).getSubtype());
			}
		}
	}
}
