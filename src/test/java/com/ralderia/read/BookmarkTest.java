/*
 * Drives the reader's bookmark panel end to end under Robolectric, using SearchTest's helpers to
 * build a three-page PDF, open it and wait on the document view. The test bookmarks two pages,
 * reopens the same file to find them kept, goes to one from the list, then adds one and deletes it
 * through its row's delete button and closes the panel. Every panel opening goes through panel(),
 * and every add click goes through click(), so the main looper has first idled past the click
 * throttle.
 */
package com.ralderia.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.config.IconRes;
import com.ralderia.doc.model.DM_Document;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;

/**
 * The reader's bookmarks: added for the current page, kept in the app's database across opens,
 * gone to, and removed by the add button or a row's delete button.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
	@Before
	public void setUp() throws Exception {
		// SearchTest's setUp restarts the test app, so this class starts each test from the same
		// state as the search tests.
		new SearchTest().setUp();
	}

	private static View panel() {
		View root = AppHub.getInstance().getReaderManager().getMainFrame().getContentView();
		// Clicking the toolbar entry tagged for bookmarks shows the panel; the whole content view
		// is returned so callers can find the panel's views by id.
		root.findViewWithTag(IconRes.BOOKMARK).performClick();
		return root;
	}

	/** Clicks v after the click throttle's interval. */
	private static void click(View v) {
		// Without this idle, an add click made right after the previous one would fall inside the
		// throttle's interval.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		v.performClick();
	}

	private static void showPage(int page) throws Exception {
		// With animation off, gotoPage settles without a scroll animation, and waitFor then spins
		// until the current page matches.
		SearchTest.view().setAnimated(false);
		SearchTest.view().gotoPage(page, false);
		SearchTest.waitFor(() -> SearchTest.view().getCurrentPage() == page);
	}

	@Test
	public void bookmarkIsAddedKeptGoneToAndRemoved() throws Exception {
		File file = SearchTest.makePdf("one", "two", "three");
		Activity reader = SearchTest.open(file);
		showPage(1);
		View root = panel();
		ListView list = root.findViewById(R.id.rd_bookmark_list);
		click(root.findViewById(R.id.rd_bookmark_add));
		showPage(2);
		click(root.findViewById(R.id.rd_bookmark_add));
		assertEquals(2, list.getAdapter().getCount());
		// Item 0 is the bookmark made on zero-based page 2, labelled one-based as page 3.
		assertEquals(reader.getString(R.string.rv_panel_bookmark_page) + " 3", list.getAdapter().getItem(0));

		DM_Document first = SearchTest.view().getDocument();
		reader.onBackPressed();
		SearchTest.waitFor(reader::isFinishing);
		SearchTest.open(file);
		// The reopened file yields a new document object, so waiting for that difference keeps the
		// later checks off the closed one.
		SearchTest.waitFor(() -> SearchTest.view().getDocument() != first);
		root = panel();
		assertEquals(2, list.getAdapter().getCount());
		showPage(0);
		// Item 1 is the bookmark on zero-based page 1; going to it also hides the panel.
		list.performItemClick(null, 1, 1);
		SearchTest.waitFor(() -> SearchTest.view().getCurrentPage() == 1);
		assertFalse(list.isShown());

		root = panel();
		click(root.findViewById(R.id.rd_bookmark_add));
		assertEquals(1, list.getAdapter().getCount());
		// A long press on row 0 turns on that row's delete button, which a freshly built row view
		// then shows as visible.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		View delete = list.getAdapter().getView(0, null, list).findViewById(R.id.rd_bookmark_item_delete);
		assertTrue(delete.getVisibility() == View.VISIBLE);
		delete.performClick();
		assertEquals(0, list.getAdapter().getCount());
		root.findViewById(R.id.rd_bookmark_close).performClick();
		assertFalse(list.isShown());
	}
}
