package com.ralderia.annot.formfiller;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.DocumentView;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.read.RD_ReadActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.cos.COSDictionary;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Filling a form opened through the home screen: a tap on a field changes it, and Save keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FormFillerTest {
	private static final PDRectangle NAME = new PDRectangle(100, 700, 200, 30);
	private static final PDRectangle AGREE = new PDRectangle(100, 600, 20, 20);

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	private static File makePdf() throws Exception {
		File file = File.createTempFile("form", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.A4);
			doc.addPage(page);
			PDAcroForm form = new PDAcroForm(doc);
			doc.getDocumentCatalog().setAcroForm(form);
			PDResources resources = new PDResources();
			resources.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
			form.setDefaultResources(resources);
			PDTextField name = new PDTextField(form);
			name.setPartialName("name");
			name.setDefaultAppearance("/Helv 12 Tf 0 g");
			PDCheckBox agree = new PDCheckBox(form);
			agree.setPartialName("agree");
			place(page, name, NAME);
			place(page, agree, AGREE);
			PDAppearanceDictionary ap = new PDAppearanceDictionary();
			COSDictionary states = new COSDictionary();
			states.setItem(COSName.getPDFName("Yes"), new PDAppearanceStream(doc));
			states.setItem(COSName.Off, new PDAppearanceStream(doc));
			ap.setNormalAppearance(new PDAppearanceEntry(states));
			agree.getWidgets().get(0).setAppearance(ap);
			agree.getWidgets().get(0).getCOSObject().setName(COSName.AS, "Off");
			form.getFields().add(name);
			form.getFields().add(agree);
			doc.save(file);
		}
		return file;
	}

	private static void place(PDPage page, PDTerminalField field, PDRectangle rect) throws Exception {
		PDAnnotationWidget widget = field.getWidgets().get(0);
		widget.setRectangle(rect);
		widget.setPage(page);
		page.getAnnotations().add(widget);
	}

	private static void open(File file) throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHub.getInstance().getHomeManager().openFile(file.getAbsolutePath());
		Robolectric.buildActivity(RD_ReadActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup();
		waitFor(() -> view().getDocument() != null);
		View pages = view().getContainer();
		Bitmap shot = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
		waitFor(() -> {
			pages.draw(new Canvas(shot));
			return view().getPageView(0).getPage() != null;
		});
	}


	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static void tap(PDRectangle r) {
		RectF rect = new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
		view().convertPdfRectToPageViewRect(0, rect);
		view().convertPageViewRectToDocViewRect(0, rect);
		long now = SystemClock.uptimeMillis();
		View container = view().getContainer();
		container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
		container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
	}

	@Test
	public void tapFillsTextFieldAndCheckBoxAndSaveKeepsThem() throws Exception {
		File file = makePdf();
		open(file);
		ShadowAlertDialog.reset();
		tap(NAME);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText("Ada");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tap(AGREE);
		waitFor(() -> view().getDocument().isModified());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		boolean[] saved = {false};
		view().getDocument().save(null, new ResultListener<DM_Document, Integer, Integer>() {
			public void onProgress(long bytes) {
			}

			public void onResult(boolean ok, DM_Document doc, Integer err, Integer x) {
				saved[0] = ok;
			}
		});
		waitFor(() -> saved[0]);
		try (PDDocument doc = Loader.loadPDF(file)) {
			PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
			assertEquals("Ada", form.getField("name").getValueAsString());
			assertTrue(((PDCheckBox) form.getField("agree")).isChecked());
		}
	}
}
