/*
 * Tests the home screen under Robolectric by driving MainActivity's real views. Each test restarts
 * the app state through TestApp.restart and then builds a fresh MainActivity. Robolectric draws no
 * frames on its own, so settle() both advances the main looper's clock and draws the decor, which
 * lets drawer slides finish. find() walks the view tree to collect the drawer's entries and the
 * pages' lists, and open() taps a list row and returns the Intent the tap started. The tests check
 * that back closes an open drawer, that each drawer entry switches the page and closes the drawer,
 * and that a PDF opened from the local or recent page starts RD_ReadActivity with its path.
 */
package com.ralderia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.Zaltero.Mobile.PDF.R;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.view.filebrowser.adapter.FileItem;
import com.ralderia.view.toolbar.item.ToolbarItem;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen as MainActivity builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Set before the restart and the activity build, so both run while external storage
        // reports itself mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This must come before the activity is built, so the activity is made against the fresh
        // AppHub that restart installs and not against the one the last test left behind.
        TestApp.restart();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Robolectric draws no frames by itself, and the drawer slides in draw passes. */
    private void settle() {
        View decor = activity.getWindow().getDecorView();
        // The decor has already been laid out by setup(), so its size is not zero;
        // Bitmap.createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 100 rounds of 16 ms advance the clock by 1.6 s in all, and each round draws once so the
        // slide takes its next step.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    @Test
    public void backClosesOpenDrawer() {
        CloudResponse home = AppHub.getInstance().getHomeManager().getHomeView();
        home.openDrawer();
        settle();
        assertTrue(home.isDrawerOpen());

        // A true result means MainActivity handled the back key itself instead of passing it on.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle();
        assertFalse(home.isDrawerOpen());
    }

    /** The views of the given type under view, in drawing order. */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // A view that matches is not searched further, so a view of the type nested inside another
        // match is never collected.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static String pageName() {
        return ((com.ralderia.app.AppModule) AppHub.getInstance().getHomeManager().getCurrentPage()).getName();
    }

    @Test
    public void drawerListsThePagesAndChoosingOneShowsIt() {
        List<ToolbarItem> entries = find(activity.findViewById(R.id.navigation_drawer), ToolbarItem.class, new ArrayList<>());
        List<String> shown = new ArrayList<>();
        for (ToolbarItem entry : entries) {
            // The drawer is opened again for each entry, because choosing an entry closes it, as
            // the assertion below checks.
            AppHub.getInstance().getHomeManager().getHomeView().openDrawer();
            settle();
            entry.performClick();
            settle();
            assertFalse(AppHub.getInstance().getHomeManager().getHomeView().isDrawerOpen());
            shown.add(pageName());
        }
        // The count is checked after the loop. Only the first two page names are pinned down; the
        // third entry is clicked but its name is not checked.
        assertEquals(3, entries.size());
        assertEquals("local", shown.get(0));
        assertEquals("recent", shown.get(1));
    }

    /** Taps the row of path in the current page's list; returns the reader start it made. */
    private Intent open(String path) {
        View content = AppHub.getInstance().getHomeManager().getCurrentPage().getContentView(activity);
        // Only the first ListView in the page's content, in tree order, is used.
        ListView list = find(content, ListView.class, new ArrayList<>()).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row with a matching path is clicked. If no row matches, getNextStartedActivity
            // returns null and assertReader fails on it.
            if (path.equals(((FileItem) list.getAdapter().getItem(i)).path)) {
                list.performItemClick(null, i, 0);
            }
        }
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openingAPdfFromLocalOrRecentStartsTheReader() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "doc.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        // The file is also recorded in the state holder, so the recent page, which is the second
        // drawer entry, has a row for it.
        AppHub.getInstance().getStateHolder().add(file.getPath());
        List<ToolbarItem> entries = find(activity.findViewById(R.id.navigation_drawer), ToolbarItem.class, new ArrayList<>());
        entries.get(0).performClick();
        // The real sleep gives the local page's worker thread time to scan before settle() handles
        // the messages it posts.
        Thread.sleep(300);
        settle();
        assertReader(file, open(file.getPath()));
        // The clock moves 600 ms, past the click throttle's interval, so the next entry click is
        // not dropped as too soon after the row tap.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        entries.get(1).performClick();
        settle();
        assertReader(file, open(file.getPath()));
    }

    private static void assertReader(File file, Intent started) {
        assertEquals(RD_ReadActivity.class.getName(), started.getComponent().getClassName());
        // The reader gets the file through the "filePath" string extra.
        assertEquals(file.getPath(), started.getStringExtra("filePath"));
    }
}
