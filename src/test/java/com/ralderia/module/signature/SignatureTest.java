/*
 * Tests the signature module under Robolectric with the device in landscape. The main test goes
 * through drawing a signature, placing it as a stamp, undoing and redoing it, deleting it from the
 * list and saving through the menu. The other two cover the sign item being hidden for a Collab
 * file and a SignatureFragment restored without a callback. The helpers click through a wait for
 * the click throttle, search view trees by type and icon, open the signature list popup from the
 * toolbar and send raw touch events.
 */
package com.ralderia.module.signature;

import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.view.toolbar.item.ToolbarItem;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Signatures: drawn in the signature view, kept in the list, placed on a page as a stamp (undone
 * and redone from the reader's toolbar, written by File > Save) and deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

	@Before
	public void setUp() throws Exception {
		// The signature view sets up its drawing area in landscape only.
		RuntimeEnvironment.setQualifiers("land");
		// The qualifier is set before the restart, so the reader started afterwards gets the
		// landscape configuration.
		TestApp.restart();
	}

	private static DocumentView view() {
		return AppHub.getInstance().getReaderManager().getDocumentView();
	}

	/** A click after the click throttle's interval. */
	private static void click(View v) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The assertion fails unless a click listener handled the click. The idle that follows
		// runs whatever the click posted before the test goes on.
		assertTrue(v.performClick());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of the type under root; with an icon given, the visible one showing it. */
	private static <T extends View> T find(View root, Class<T> type, int icon) {
		// Checks root before its children, depth-first; an icon of 0 accepts the first view of the
		// type.
		if (type.isInstance(root) && (icon == 0 || hasIcon(root, icon)))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, icon);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static boolean hasIcon(View item, int icon) {
		ImageView image = find(item, ImageView.class, 0);
		// Drawables loaded from the same resource share one ConstantState, so comparing it matches
		// the icon without comparing pixels. The item must also be visible.
		return item.getVisibility() == View.VISIBLE && image != null && image.getDrawable() != null
				&& image.getDrawable().getConstantState() == item.getContext().getDrawable(icon).getConstantState();
	}

	private static PopupWindow openList() {
		// The list button is found by its tag in the toolbar parent, and the popup it opens is the
		// latest one Robolectric recorded.
		click(AppHub.getInstance().getReaderManager().getMainFrame().getToolbarParent().findViewWithTag(IconRes.SIGN_LIST));
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same; for a stroke only the order of actions matters to
		// these tests.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void signatureIsDrawnSavedPlacedOnAPageAndDeletedFromTheList() throws Exception {
		File file = TestApp.blankPdf();
		RD_ReadActivity reader = TestApp.openInReader(file);

		// The property bar's sign item turns sign mode on.
		TestApp.chooseTool(R.drawable._30500_mt_iv_sign_selector);
		assertEquals("SignatureTool", AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool().getName());

		// Add opens the signature view; a stroke drawn there is saved.
		click(openList().getContentView().findViewById(R.id.rd_sig_add));
		// The save button's appearance marks the signature view as open.
		waitFor(() -> reader.findViewById(R.id.sig_create_save) != null);
		// The canvas container holds the SignatureView2 somewhere inside it, hence the search.
		SignatureView2 drawing = find(reader.findViewById(R.id.sig_create_canvas), SignatureView2.class, 0);
		assertNotNull(drawing);
		touch(drawing, MotionEvent.ACTION_DOWN, 40, 40);
		touch(drawing, MotionEvent.ACTION_MOVE, 120, 90);
		touch(drawing, MotionEvent.ACTION_UP, 200, 60);
		click(reader.findViewById(R.id.sig_create_save));
		// The save button disappearing marks the signature view as closed.
		waitFor(() -> reader.findViewById(R.id.sig_create_save) == null);

		// The list shows it; picking it and tapping the page places it.
		PopupWindow list = openList();
		ListView items = (ListView) list.getContentView().findViewById(R.id.rd_sign_lv);
		// Exactly one saved signature is listed, and clicking it selects it for placing.
		assertEquals(1, items.getAdapter().getCount());
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		// A zero-size rectangle at PDF point 200, 400, converted the same way as a drag, gives the
		// view point to tap.
		RectF r = new RectF(200, 400, 200, 400);
		view().convertPdfRectToPageViewRect(0, r);
		view().convertPageViewRectToDocViewRect(0, r);
		View pages = view().getContainer();
		touch(pages, MotionEvent.ACTION_DOWN, r.left, r.top);
		touch(pages, MotionEvent.ACTION_UP, r.left, r.top);
		// The tap places the stamp as page 0's only annotation.
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 1);
		// OK leaves sign mode and gives the reader's toolbar back: its undo takes the stamp away, redo places it again.
		View ok = AppHub.getInstance().getReaderManager().getMainFrame().getToolbarParent().findViewWithTag(IconRes.CREATE_OK);
		click(ok);
		assertFalse(ok.isShown());
		View toolbar = AppHub.getInstance().getReaderManager().getMainFrame().getToolbar().getContentView();
		click(toolbar.findViewWithTag(IconRes.UNDO));
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 0);
		click(toolbar.findViewWithTag(IconRes.REDO));
		waitFor(() -> view().getPageView(0).getPage().getAnnotCount() == 1);

		// Sign mode again: in edit mode the selected signature is deleted.
		TestApp.chooseTool(R.drawable._30500_mt_iv_sign_selector);
		list = openList();
		// The edit and delete items are ToolbarItems found by their icons, since the popup gives
		// them no ids here.
		click(find(list.getContentView(), ToolbarItem.class, R.drawable._30500_hm_edit_selector));
		items = (ListView) list.getContentView().findViewById(R.id.rd_sign_lv);
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		click(find(list.getContentView(), ToolbarItem.class, R.drawable._30500_rd_sg_delete_selector));
		// Deleting removes the signature from storage but not the stamp already on the page, which
		// the saved file still has.
		assertTrue(SignStorage.getKeys().isEmpty());

		try (PDDocument doc = TestApp.savedThroughMenu(file)) {
			List<PDAnnotation> annots = doc.getPage(0).getAnnotations();
			assertEquals(1, annots.size());
			assertEquals("Stamp", annots.get(0).getSubtype());
			// The stamp's rectangle covers the tapped point, and its normal appearance refers to
			// at least one XObject.
			assertTrue(annots.get(0).getRectangle().contains(200, 400));
			assertTrue(annots.get(0).getNormalAppearanceStream().getResources().getXObjectNames().iterator().hasNext());
		}
	}

	@Test
	public void signItemIsHiddenForASharedReviewFile() throws Exception {
		// A Collab dictionary with only Server marks the file as a shared review.
		File file = File.createTempFile("review", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			COSDictionary collab = new COSDictionary();
			collab.setString("Server", "https://api.review.example/rest/shareReviews/");
			doc.getDocumentCatalog().getCOSObject().setItem(COSName.getPDFName("Collab"), collab);
			doc.save(file);
		}
		TestApp.openInReader(file);
		View bar = ((com.ralderia.view.propertybar.imp.PropertyBar) AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar()).getContentView();
		// Only the sign item is hidden; the underline item next to it stays visible.
		assertEquals(View.GONE, TestApp.withIcon(bar, R.drawable._30500_mt_iv_sign_selector).getVisibility());
		assertEquals(View.VISIBLE, TestApp.withIcon(bar, R.drawable._30500_annot_unl_selector).getVisibility());
	}

	@Test
	public void aSignatureFragmentWithoutCallbackLeavesTheOrientationAlone() throws Exception {
		RD_ReadActivity reader = TestApp.openInReader(TestApp.blankPdf());
		// as when the fragment manager restores it: one without a callback pops itself and makes
		// no view
		reader.getSupportFragmentManager().beginTransaction().add(R.id.rd_main_id, new SignatureFragment(), "InkSignFragment")
				.addToBackStack(null).commit();
		// Idling runs the transaction, after which the fragment must be gone and must not have
		// forced landscape.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(reader.getSupportFragmentManager().findFragmentByTag("InkSignFragment"));
		assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
	}
}
