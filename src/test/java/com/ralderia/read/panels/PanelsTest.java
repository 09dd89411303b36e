/*
 * Opens blank three-page PDFs in the reader and drives what the registered modules add to its main
 * frame: the file menu's share item and the property bar's brightness, night-mode, view-lock and
 * page-thumbnail controls. bar() opens the property bar from the toolbar and returns its content
 * view, whose children are picked by index: 0 the brightness slider, 1 day mode, 2 link to system,
 * 3 lock, 4 pages. Two tests then open a second reader to check that the settings carry over.
 */
package com.ralderia.read.panels;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.config.IconRes;
import com.ralderia.read.MainFrame;
import com.ralderia.view.menu.MenuGroup;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The reader's Share item, brightness / night mode settings and the page panel's switches (the
 * page thumbnails, the view lock), as the registered modules add them to the reader's main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	private static Activity open(File file) throws Exception {
		Activity reader = TestApp.startReader(file).get();
		// Waits until the document view holds a document, so the frame's modules are in place
		// before a test touches them.
		waitFor(() -> AppHub.getInstance().getReaderManager().getDocumentView().getDocument() != null);
		return reader;
	}


	private static File makePdf() throws Exception {
		File file = File.createTempFile("panels", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			doc.addPage(new PDPage());
			doc.addPage(new PDPage());
			doc.save(file);
		}
		return file;
	}

	private static MainFrame frame() {
		return AppHub.getInstance().getReaderManager().getMainFrame();
	}

	@Test
	public void fileMenuShareSendsTheDocumentThroughAShareIntent() throws Exception {
		File file = makePdf();
		Activity reader = open(file);
		MenuGroup fileMenu = frame().getMenuBar().getMenuGroup(0);
		fileMenu.getView().performClick();
		// Item 3 of the file menu shares the open file.
		fileMenu.getItem(3).getView().performClick();

		// Robolectric records the started activity instead of launching it, so the chooser intent
		// can be inspected directly.
		Intent chooser = Shadows.shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void manualBrightnessSetsTheWindowAndNightModeIsKeptForTheNextReader() throws Exception {
		Activity reader = open(makePdf());
		ViewGroup bar = bar();
		SeekBar slider = (SeekBar) bar.getChildAt(0);
		Switch dayMode = (Switch) bar.getChildAt(1);
		Switch linkToSystem = (Switch) bar.getChildAt(2);
		assertTrue(linkToSystem.isChecked());
		// A window brightness of -1 means the window follows the system setting, which matches the
		// checked link-to-system switch.
		assertEquals(-1f, reader.getWindow().getAttributes().screenBrightness, 0f);

		linkToSystem.setChecked(false);
		slider.setProgress(51);
		// Progress 51 gives 51 / 255 = 0.2, the window brightness expected.
		assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
		dayMode.setChecked(false);
		// Unchecking day mode switches the navigator to display mode 1.
		assertEquals(1, AppHub.getInstance().getNavigator().getDisplayMode());

		reader.finish();
		Activity second = open(makePdf());
		assertFalse(dayMode.isChecked());
		assertFalse(linkToSystem.isChecked());
		// A positive window brightness in the new reader shows the manual setting was kept.
		assertTrue(second.getWindow().getAttributes().screenBrightness > 0f);
	}

	private static ViewGroup bar() {
		// the toolbar's entry shows the property bar
		frame().getToolbar().getContentView().findViewWithTag(IconRes.PROPERTY_BAR).performClick();
		assertTrue(frame().getPropertyBar().isShowing());
		return (ViewGroup) ((com.ralderia.view.propertybar.imp.PropertyBar) frame().getPropertyBar()).getContentView();
	}

	@Test
	public void pageSwitchShowsThePagesAndATappedPageIsGoneTo() throws Exception {
		open(makePdf());
		Switch pages = (Switch) bar().getChildAt(4);
		pages.setChecked(true);
		// The switch does not stay checked: it closes the property bar and shows the thumbnails in
		// a dialog instead.
		assertFalse(pages.isChecked());
		assertFalse(frame().getPropertyBar().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Child 0 of the dialog's content is the thumbnail layout, whose child 1 is the grid with
		// one cell per page.
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		GridView grid = (GridView) root.getChildAt(1);
		assertEquals(3, grid.getAdapter().getCount());
		AppHub.getInstance().getReaderManager().getDocumentView().setAnimated(false);
		// Position 1 goes to zero-based page 1 and dismisses the dialog.
		grid.performItemClick(null, 1, 1);
		assertFalse(dialog.isShowing());
		waitFor(() -> AppHub.getInstance().getReaderManager().getDocumentView().getCurrentPage() == 1);
	}

	@Test
	public void lockSwitchLocksTheViewAndIsKeptForTheNextReader() throws Exception {
		open(makePdf());
		Switch lock = (Switch) bar().getChildAt(3);
		ViewGroup view = AppHub.getInstance().getReaderManager().getDocumentView().getContainer();
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
		// Unlocked, the page container consumes the touch; once locked it refuses it, and the lock
		// stays on for the next reader.
		assertTrue(view.dispatchTouchEvent(down));
		lock.setChecked(true);
		assertFalse(view.dispatchTouchEvent(down));
		open(makePdf());
		assertTrue(lock.isChecked());
		assertFalse(view.dispatchTouchEvent(down));
	}
}
