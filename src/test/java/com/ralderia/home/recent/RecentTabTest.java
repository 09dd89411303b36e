/*
 * Checks the Recent tab of MainActivity: documents recorded in the state holder are listed newest
 * first, and clearing needs a confirmation. Cancel keeps the list, while OK empties both the list
 * and the stored history and disables the clear item. The documents are recorded before the
 * activity is built, so the home screen opens on this tab.
 */
package com.ralderia.home.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.view.filebrowser.adapter.FileItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;

/**
 * The Recent tab as MainActivity shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentTabTest {

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
    }

    /**
     * Advances the main looper's clock by 600 ms before clicking, then runs everything queued, so
     * the click's effects, including any dialog it opens, are complete when tap returns.
     */
    private static void tap(android.view.View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOpenedDocumentsNewestFirstAndClearEmptiesAfterConfirm() throws Exception {
        File dir = AppHub.getInstance().getContext().getFilesDir();
        for (String name : new String[] {"old.pdf", "new.pdf"}) {
            File file = new File(dir, name);
            file.createNewFile();
            AppHub.getInstance().getStateHolder().add(file.getPath());
            // Keeps the two additions apart in time so newest-first has a clear answer: new.pdf,
            // added second, must come first.
            Thread.sleep(5);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        RecentTab tab = (RecentTab) AppHub.getInstance().findModule("recent");
        // With documents opened before, the home screen starts on this tab.
        assertEquals(tab, AppHub.getInstance().getHomeManager().getCurrentPage());
        // Runs the queued main-thread work so the adapter is filled before its count is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListAdapter list = ((ListView) tab.fileList.getContentView()).getAdapter();
        assertEquals(2, list.getCount());
        assertEquals("new.pdf", ((FileItem) list.getItem(0)).name);
        assertEquals("old.pdf", ((FileItem) list.getItem(1)).name);

        tap(tab.clearItem);
        tap(tab.clearDialog.getCancelButton());
        // Cancel leaves both entries in place.
        assertEquals(2, list.getCount());
        tap(tab.clearItem);
        tap(tab.clearDialog.getOkButton());
        assertEquals(0, list.getCount());
        assertTrue(AppHub.getInstance().getStateHolder().getRecentDocs().isEmpty());
        // With nothing left to clear, the clear item is disabled.
        assertFalse(tab.clearItem.isEnabled());
    }
}
