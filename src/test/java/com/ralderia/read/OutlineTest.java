/*
 * Builds a three-page PDF with PDFBox whose outline has two top-level chapters, the first holding
 * one section, then opens it in the reader and drives the outline panel. The test checks that the
 * top level is listed, steps into Chapter 1's children with a row's more button, comes back up
 * with the up icon, and taps Chapter 2 to see the panel close and the reader go to its page. Rows
 * are read through title(), which builds each row from the adapter instead of relying on laid-out
 * children.
 */
package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.config.IconRes;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The reader's outline panel: the document's outline tree listed, expanded, and an entry gone to.
 */
@RunWith(RobolectricTestRunner.class)
public class OutlineTest {
	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	/**
	 * Adds an item with a fit-page destination as the last child of parent and returns it, so the
	 * result can itself take children, as makePdf nests Section 1.1 under Chapter 1.
	 */
	private static PDOutlineItem entry(PDOutlineNode parent, String title, PDPage page) {
		PDOutlineItem item = new PDOutlineItem();
		item.setTitle(title);
		PDPageFitDestination dest = new PDPageFitDestination();
		dest.setPage(page);
		item.setDestination(dest);
		parent.addLast(item);
		return item;
	}

	/** Three pages; Chapter 1 (page 1, with Section 1.1 on page 2) and Chapter 2 (page 3). */
	private static File makePdf() throws Exception {
		File file = File.createTempFile("outline", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < 3; i++)
				doc.addPage(new PDPage(PDRectangle.A4));
			PDDocumentOutline outline = new PDDocumentOutline();
			doc.getDocumentCatalog().setDocumentOutline(outline);
			// The inner call makes Chapter 1 at the top level, and the outer call hangs Section
			// 1.1 below it.
			entry(entry(outline, "Chapter 1", doc.getPage(0)), "Section 1.1", doc.getPage(1));
			entry(outline, "Chapter 2", doc.getPage(2));
			doc.save(file);
		}
		return file;
	}

	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.sd_outline_chapter)).getText().toString();
	}

	@Test
	public void outlineIsListedExpandedAndGoesToEntry() throws Exception {
		SearchTest.open(makePdf());
		View root = AppHub.getInstance().getReaderManager().getMainFrame().getContentView();
		root.findViewWithTag(IconRes.OUTLINE).performClick();
		ListView list = root.findViewById(R.id.rv_panel_outline_list);
		assertTrue(list.isShown());
		// The panel's grandparent container carries an animation once the panel is shown.
		assertNotNull(((View) list.getParent().getParent()).getAnimation());
		// The count is waited for instead of asserted at once, since the two top-level rows are
		// not required to be there straight after the click.
		SearchTest.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("Chapter 1", title(list, 0));
		assertEquals("Chapter 2", title(list, 1));

		// Chapter 1's more button replaces the list with its single child; the up icon then
		// restores the two top-level rows without any wait.
		list.getAdapter().getView(0, null, list).findViewById(R.id.sd_outline_more).performClick();
		SearchTest.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Section 1.1", title(list, 0));
		root.findViewById(R.id.rv_panel_outline_up_icon).performClick();
		assertEquals(2, list.getAdapter().getCount());

		SearchTest.view().setAnimated(false);
		// Row 1 is Chapter 2, whose destination is the third page, zero-based index 2.
		list.getAdapter().getView(1, null, list).performClick();
		assertFalse(list.isShown());
		SearchTest.waitFor(() -> SearchTest.view().getCurrentPage() == 2);
	}
}
