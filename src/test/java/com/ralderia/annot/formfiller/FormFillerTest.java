/*
 * Drives the form filler on a one-page PDF that makePdf builds with PDFBox: a text field, a check
 * box, a two-option combo box, a second text field and a push button that runs a script. Before
 * each test, setUp writes that file and opens it in the reader. tap turns a field's PDF rectangle
 * into document-view coordinates and sends a press and lift there. value and waitForValue read
 * field values back from a saved copy, and saveAndRead reads them from the file written by File >
 * Save. The tests also read the FormFiller module's own fields, such as overlay, navigation,
 * deleteRequested, found and exportConfirmed, to see its state between steps.
 */
package com.ralderia.annot.formfiller;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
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
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.view.menu.MenuGroup;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * Filling a form opened through the home screen: taps fill the fields, the panel moves between
 * them, a button's script asks through dialogs, the form data goes to an FDF file and back, and a
 * change is undone and redone; File > Save writes changes, imports and undos.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFillerTest {
	/**
	 * PDRectangle takes (x, y, width, height) in PDF units with y going up, so NAME covers x 100
	 * to 300 and y 700 to 730; the five rectangles are stacked down the page and do not overlap,
	 * so a tap at one centre hits one widget.
	 */
	private static final PDRectangle NAME = new PDRectangle(100, 700, 200, 30);
	private static final PDRectangle AGREE = new PDRectangle(100, 600, 20, 20);
	private static final PDRectangle COLOR = new PDRectangle(100, 500, 200, 30);
	private static final PDRectangle NOTE = new PDRectangle(100, 400, 200, 30);
	private static final PDRectangle ASK = new PDRectangle(100, 300, 100, 30);
	/**
	 * Set by setUp before each test; the FDF tests put their files in this file's directory so the
	 * picker lists them there.
	 */
	private File file;
	private RD_ReadActivity reader;

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
		file = new File(Environment.getExternalStorageDirectory(), "form.pdf");
		// The external storage directory may not exist yet in the test environment, and the save
		// would fail without it.
		file.getParentFile().mkdirs();
		makePdf(file);
		// Kept so a test can send the Back key straight to the activity.
		reader = TestApp.openInReader(file);
		// Clears the record of alert dialogs, so getLatestAlertDialog only returns dialogs shown
		// after this point.
		ShadowAlertDialog.reset();
	}

	/**
	 * The file holds one A4 page and one AcroForm whose five fields each have a single widget on
	 * that page.
	 */
	private static void makePdf(File file) throws Exception {
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage(PDRectangle.A4);
			doc.addPage(page);
			PDAcroForm form = new PDAcroForm(doc);
			doc.getDocumentCatalog().setAcroForm(form);
			PDResources resources = new PDResources();
			// Registers Helvetica under the resource name that the default appearance below refers
			// to; "/Helv 12 Tf 0 g" selects it at 12 pt in black.
			resources.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
			form.setDefaultResources(resources);
			form.setDefaultAppearance("/Helv 12 Tf 0 g");
			PDTextField name = new PDTextField(form);
			name.setPartialName("name");
			PDCheckBox agree = new PDCheckBox(form);
			agree.setPartialName("agree");
			PDComboBox color = new PDComboBox(form);
			color.setPartialName("color");
			// Two options, so list item 1 in the choice dialog is "Green", and PDFBox reports the
			// chosen value as the list string "[Green]".
			color.setOptions(Arrays.asList("Red", "Green"));
			PDTextField note = new PDTextField(form);
			note.setPartialName("note");
			PDPushButton ask = new PDPushButton(form);
			ask.setPartialName("ask");
			place(page, name, NAME);
			place(page, agree, AGREE);
			place(page, color, COLOR);
			place(page, note, NOTE);
			place(page, ask, ASK);
			// The check box gets two normal appearance states, "Yes" and Off; value("agree") reads
			// back "Yes" when it is checked and "Off" when it is not.
			PDAppearanceDictionary ap = new PDAppearanceDictionary();
			COSDictionary states = new COSDictionary();
			states.setItem(COSName.getPDFName("Yes"), new PDAppearanceStream(doc));
			states.setItem(COSName.Off, new PDAppearanceStream(doc));
			ap.setNormalAppearance(new PDAppearanceEntry(states));
			agree.getWidgets().get(0).setAppearance(ap);
			// Setting AS to Off makes the box start unchecked, so the first tap checks it.
			agree.getWidgets().get(0).getCOSObject().setName(COSName.AS, "Off");
			// The script fills name with the answer to a prompt, then fills note with the button
			// number an alert of icon 2 and type 2 returns; the test expects 4 for Yes and 3 for
			// No.
			ask.getWidgets().get(0).setAction(new PDActionJavaScript(
					"this.getField(\"name\").value = app.response({cQuestion: \"Your name?\", cTitle: \"Name\"});\n"
							+ "this.getField(\"note\").value = app.alert(\"Sure?\", 2, 2);"));
			// Fields are added in the same order as their widgets on the page; the Next-button
			// test expects the check box to follow the name field.
			form.getFields().addAll(Arrays.asList(name, agree, color, note, ask));
			doc.save(file);
		}
	}

	/**
	 * A new terminal field has one widget; this gives it a rectangle and a page and adds it to the
	 * page's annotations, without which no widget is shown to tap.
	 */
	private static void place(PDPage page, PDTerminalField field, PDRectangle rect) throws Exception {
		PDAnnotationWidget widget = field.getWidgets().get(0);
		widget.setRectangle(rect);
		widget.setPage(page);
		page.getAnnotations().add(widget);
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	private static FormFiller filler() {
		// The form filler is registered under the module name "Widget", and the cast relies on
		// that.
		return (FormFiller) AppHub.getInstance().findModule("Widget");
	}

	/**
	 * Returns -1 when nothing is selected or the selection is not a form widget; the tests expect
	 * 2 for the check box and 6 for the text field.
	 */
	private static int currentType() {
		DM_Annot annot = view().getDocument().getCurrentAnnot();
		return annot instanceof FF_Annot ? ((FF_Annot) annot).getFieldType() : -1;
	}

	private static void tap(PDRectangle r) {
		// Top takes the upper Y and bottom the lower Y because PDF y goes up while view y goes
		// down; for NAME the centre is PDF point (200, 715) before conversion.
		RectF rect = new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
		view().convertPdfRectToPageViewRect(0, rect);
		view().convertPageViewRectToDocViewRect(0, rect);
		long now = SystemClock.uptimeMillis();
		View container = view().getContainer();
		// A press and a lift at the same point 50 ms apart make a tap on the field's centre.
		container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
		container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
	}

	/** The field's value in a copy of the document saved now. */
	private static String value(String name) throws Exception {
		// try-with-resources closes the saved copy after its value is read.
		try (PDDocument doc = TestApp.savedCopy()) {
			return doc.getDocumentCatalog().getAcroForm().getField(name).getValueAsString();
		}
	}

	/**
	 * Polls until the saved copy holds the expected value; exceptions are wrapped in
	 * AssertionError because the lambda cannot throw checked exceptions.
	 */
	private static void waitForValue(String name, String expected) throws Exception {
		waitFor(() -> {
			try {
				return expected.equals(value(name));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Clicks the File menu (menu group 0) open and returns the view of item id; the tests use 5 to
	 * export, 6 to import and check that 1 is disabled.
	 */
	private static View fileItem(int id) {
		MenuGroup fileMenu = AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().getMenuGroup(0);
		fileMenu.getView().performClick();
		return fileMenu.getItem(id).getView();
	}

	@Test
	public void tapsFillTextCheckBoxAndChoiceFieldsAndSaveKeepsThem() throws Exception {
		tap(NAME);
		// The edit box appears only after the tap is handled, so it is waited for before any text
		// is typed.
		waitFor(() -> filler().overlay != null);
		filler().overlay.setText("Ada");
		// Tapping the check box toggles it to Yes and also moves away from the name field with its
		// typed text.
		tap(AGREE);
		tap(COLOR);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 1 of the two-option list picks "Green".
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The choice is written later than the other two changes, so the test waits for it before
		// checking them.
		waitForValue("color", "[Green]");
		assertEquals("Ada", value("name"));
		assertEquals("Yes", value("agree"));
	}

	@Test
	public void panelMovesBetweenFieldsClearsFinishesAndHearsBackAndDel() throws Exception {
		FormFiller f = filler();
		// The panel stays hidden until a field is selected.
		assertEquals(View.INVISIBLE, f.navigation.getPanel().getVisibility());
		tap(NAME);
		waitFor(() -> f.overlay != null);
		assertEquals(View.VISIBLE, f.navigation.getPanel().getVisibility());
		f.overlay.setText("Ada");
		f.navigation.getNextButton().performClick();
		// Next moves from the text field to the check box.
		waitFor(() -> currentType() == 2);
		tap(AGREE);
		waitForValue("agree", "Yes");
		// Clear resets the check box from Yes back to Off.
		f.navigation.getClearButton().performClick();
		waitForValue("agree", "Off");
		// back to the text field, whose edit box shows the value written when it was left
		f.navigation.getPreButton().performClick();
		waitFor(() -> currentType() == 6 && f.overlay != null);
		assertEquals("Ada", f.overlay.getText().toString());
		// Del in the emptied box clears the field at once
		f.overlay.setText("");
		// With the box already empty, the Del key sets deleteRequested and clears the field
		// without a further step.
		f.overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertTrue(f.deleteRequested);
		waitForValue("name", "");
		// The reader consumes Back: the selection, the edit box and the panel all go.
		assertTrue(reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(view().getDocument().getCurrentAnnot());
		assertNull(f.overlay);
		assertEquals(View.INVISIBLE, f.navigation.getPanel().getVisibility());
		tap(NOTE);
		waitFor(() -> f.overlay != null);
		f.overlay.setText("Hi");
		// Finish ends editing at once, while the typed value reaches the saved copy later, hence
		// the wait.
		f.navigation.getFinishButton().performClick();
		assertNull(view().getDocument().getCurrentAnnot());
		assertEquals(View.INVISIBLE, f.navigation.getPanel().getVisibility());
		waitForValue("note", "Hi");
	}

	@Test
	public void nextFieldSearchEndsWhenNoFieldQualifies() throws Exception {
		DM_Document doc = view().getDocument();
		// With every widget read-only, no field qualifies for either search.
		for (int i = 0; i < view().getPageView(0).getPage().getAnnotCount(); i++)
			((FF_Annot) view().getPageView(0).getPage().getAnnot(i)).setReadOnly(true);
		doc.setCurrentAnnot(view().getPageView(0).getPage().getAnnot(0), true);
		// Each search runs on its own thread; the test only needs both to end, with found left
		// false.
		Thread next = new Thread(new FormFillerNextAnnotSearch(filler()));
		Thread prev = new Thread(new FormFillerPrevAnnotSearch(filler()));
		next.start();
		waitFor(() -> !next.isAlive());
		prev.start();
		waitFor(() -> !prev.isAlive());
		assertFalse(filler().found);
	}

	@Test
	public void buttonScriptAsksThroughPromptAndAlertAndGetsTheAnswers() throws Exception {
		tap(ASK);
		// The prompt is recognised by its edit box, because an earlier dialog may still be the
		// latest.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_edittext) != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("Your name?", ((TextView) prompt.findViewById(R.id.fx_dialog_textview)).getText().toString());
		((EditText) prompt.findViewById(R.id.fx_dialog_edittext)).setText("Bob");
		prompt.findViewById(R.id.fx_dialog_ok).performClick();
		// The alert is a new dialog, shown once the prompt has been answered.
		waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
		Dialog alert = ShadowDialog.getLatestDialog();
		// Alert type 2 shows Yes and No buttons and hides OK.
		assertEquals(View.GONE, alert.findViewById(R.id.fx_dialog_ok).getVisibility());
		assertEquals(View.VISIBLE, alert.findViewById(R.id.fx_dialog_no).getVisibility());
		alert.findViewById(R.id.fx_dialog_yes).performClick();
		// Yes returns 4, which the script writes to note.
		waitForValue("note", "4");
		assertEquals("Bob", value("name"));
		// File > Save writes the answer; a Cancel on the prompt leaves the field as it was
		assertEquals("Bob", saveAndRead("name"));
		// Runs main-looper tasks due within the next second before the second tap.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(ASK);
		// Waits for a new prompt, not the earlier alert.
		waitFor(() -> ShadowDialog.getLatestDialog() != alert && ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_edittext) != null);
		Dialog again = ShadowDialog.getLatestDialog();
		// Cancel on the prompt leaves the name as it was; No on the following alert returns 3.
		again.findViewById(R.id.fx_dialog_cancel).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != again);
		ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_no).performClick();
		waitForValue("note", "3");
		assertEquals("Bob", saveAndRead("name"));
	}

	@Test
	public void formDataGoesToAnFdfFileAskingBeforeOverwriteAndComesBack() throws Exception {
		// The export writes next to form.pdf; the name typed in the dialog gets ".fdf" added,
		// giving data.fdf.
		File fdf = new File(file.getParentFile(), "data.fdf");
		tap(AGREE);
		waitForValue("agree", "Yes");
		// The first pass creates the file; on the second pass waitFor passes at once and a confirm
		// dialog is raised because the file exists.
		for (int i = 0; i < 2; i++) {
			fileItem(5).performClick();
			Dialog name = ShadowDialog.getLatestDialog();
			((EditText) name.findViewById(R.id.fx_dialog_edittext)).setText("data");
			name.findViewById(R.id.fx_dialog_ok).performClick();
			waitFor(fdf::exists);
		}
		// the second export asks before replacing the file
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog uses the same layout as the name dialog, with its edit box hidden.
		assertEquals(View.GONE, confirm.findViewById(R.id.fx_dialog_edittext).getVisibility());
		confirm.findViewById(R.id.fx_dialog_ok).performClick();
		assertTrue(filler().exportConfirmed);
		// Unchecking after the export makes the saved file differ from the FDF data, so the import
		// below has a visible effect.
		tap(AGREE);
		assertEquals("Off", saveAndRead("agree"));
		assertFalse(fileItem(1).isEnabled());

		fileItem(6).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker's file list is the first child of its content area; waiting for layout
		// ensures its rows exist before they are searched.
		ListView files = (ListView) ((ViewGroup) picker.findViewById(R.id.dlg_content)).getChildAt(0);
		waitFor(() -> !files.isLayoutRequested());
		for (int i = 0; i < files.getChildCount(); i++) {
			if (((TextView) files.getChildAt(i).findViewById(R.id.fb_item_name)).getText().toString().equals("data.fdf"))
				files.performItemClick(files.getChildAt(i), i, i);
		}
		ViewGroup buttons = (ViewGroup) picker.findViewById(R.id.dlg_top_buttons);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (((Button) buttons.getChildAt(i)).getText().toString().equals("OK"))
				buttons.getChildAt(i).performClick();
		}
		// Importing data.fdf restores the exported Yes.
		assertEquals("Yes", saveAndRead("agree"));
	}

	@Test
	public void uncheckingTheFdfFileThatReplacedTheCheckedOneDisablesImport() throws Exception {
		// Two empty FDF files next to the form, so the picker lists both.
		new File(file.getParentFile(), "a.fdf").createNewFile();
		new File(file.getParentFile(), "b.fdf").createNewFile();
		fileItem(6).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView files = (ListView) ((ViewGroup) picker.findViewById(R.id.dlg_content)).getChildAt(0);
		// a.fdf checked, then b.fdf in its place, then b.fdf unchecked: nothing is picked
		for (String pick : Arrays.asList("a.fdf", "b.fdf", "b.fdf")) {
			waitFor(() -> !files.isLayoutRequested());
			for (int i = 0; i < files.getChildCount(); i++) {
				if (((TextView) files.getChildAt(i).findViewById(R.id.fb_item_name)).getText().toString().equals(pick))
					files.performItemClick(files.getChildAt(i), i, i);
			}
		}
		ViewGroup buttons = (ViewGroup) picker.findViewById(R.id.dlg_top_buttons);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (((Button) buttons.getChildAt(i)).getText().toString().equals("OK"))
				assertFalse(buttons.getChildAt(i).isEnabled());
		}
	}

	/** Once the document has changed, File > Save writes it; the field's value in the file. */
	private String saveAndRead(String name) throws Exception {
		// savedThroughMenu takes the form file; the copy it returns is closed after the field is
		// read.
		try (PDDocument saved = TestApp.savedThroughMenu(file)) {
			return saved.getDocumentCatalog().getAcroForm().getField(name).getValueAsString();
		}
	}

	@Test
	public void fieldChangeIsUndoneAndRedoneAndFileSaveWritesEach() throws Exception {
		DM_Document doc = view().getDocument();
		tap(AGREE);
		// The tap checks the box, and the save writes it.
		assertEquals("Yes", saveAndRead("agree"));
		// undo returns true when there was a change to undo; the saved file then holds Off again.
		assertTrue(doc.undo());
		assertEquals("Off", saveAndRead("agree"));
		assertTrue(doc.redo());
		waitForValue("agree", "Yes");
	}
}
