/*
 * Tests the Local files tab on a fixed tree that setUp writes under the external storage root. The
 * tree holds PdfDocs with a.pdf, b.pdf and c.pdf, PdfDocs/sub/beta.pdf, other/gamma.PDF and
 * other/notes.txt. The files are written before TestApp.restart and the MainActivity build, so the
 * tab's first scan sees them. The helpers act the way a user would: click() moves the clock past
 * the click throttle, checks that the view is enabled, taps it and settles; more() and pick() go
 * through the popup menus by their label strings; names() reads the adapter's rows. The tests
 * cover scanning and folder browsing, sorting, search, favourites, file operations and thumbnails.
 */
package com.ralderia.home.actions;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.view.filebrowser.adapter.FileItem;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Local files tab as MainActivity shows it, over files made under the storage root.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalTabTest {
    private MainActivity activity;
    private LocalTab tab;
    private File root;
    private File docs;

    /** A PDF of the given pages, last changed the given days ago. */
    static File pdf(File file, int pages, int daysOld) throws Exception {
        // The parent folders are made first so that nested paths such as sub/beta.pdf and
        // other/gamma.PDF can be saved.
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(file);
        }
        // The 24L makes the product a long. For example, 40 days is 3,456,000,000 ms, which is
        // past the int maximum of 2,147,483,647 and would overflow in int arithmetic.
        file.setLastModified(System.currentTimeMillis() - daysOld * 24L * 60 * 60 * 1000);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        docs = new File(root, "PdfDocs");
        // The page counts set the size order, with b (1 page) smaller than c (2 pages), which is
        // smaller than a (3 pages). The ages set the date order, with b (40 days) older than a (10
        // days), which is older than c (today). The sort tests below expect exactly these orders.
        pdf(new File(docs, "a.pdf"), 3, 10);
        pdf(new File(docs, "b.pdf"), 1, 40);
        pdf(new File(docs, "c.pdf"), 2, 0);
        pdf(new File(docs, "sub/beta.pdf"), 1, 0);
        // The upper-case extension and the text file next to it check that the scan matches the
        // extension without regard to case and skips files that are not PDFs.
        pdf(new File(root, "other/gamma.PDF"), 1, 0);
        new File(root, "other/notes.txt").createNewFile();
        TestApp.restart();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = (LocalTab) AppHub.getInstance().findModule("local");
        // This lets the first scan finish before any test reads the list.
        settle();
    }

    /** Lets worker threads (scan, search, copy) finish and their messages be handled. */
    private void settle() throws InterruptedException {
        // The 30 sleeps add up to about 450 ms of real time. idle() runs only the messages that
        // are already due and does not move the looper clock, so it is the real time that lets
        // worker threads finish.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(15);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A user's tap: later than the throttle's interval after the last one. */
    private void click(View view) throws InterruptedException {
        // Moving the clock also moves SystemClock, so the throttle sees a gap of more than its
        // interval. performClick calls the listener even on a disabled view, so the enabled check
        // is what makes this a tap a user could really make.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.isEnabled());
        view.performClick();
        settle();
    }

    /** Taps the row with the given text in the popup menu shown last. */
    private void pick(int label) throws InterruptedException {
        ViewGroup rows = (ViewGroup) Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The rows are matched on their localized text, so a label missing from the menu ends
            // in the AssertionError below rather than in a silent no-op.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(activity.getString(label))) {
                click(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no menu row " + activity.getString(label));
    }

    private void more(int label) throws InterruptedException {
        click(activity.findViewById(R.id.fb_local_item_more));
        pick(label);
    }

    private ListView list() {
        return (ListView) tab.fileAdapter.getView();
    }

    /** The names the list shows, leaving out the guide the app copies in on its first run. */
    private List<String> names() {
        ListAdapter adapter = list().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            String name = ((FileItem) adapter.getItem(i)).name;
            // The guide is left out so that the expected lists do not depend on the file the app
            // copies in on its first run.
            if (!name.equals(GuideCopyTask.GUIDE_NAME)) {
                names.add(name);
            }
        }
        return names;
    }

    private int position(String name) {
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((FileItem) adapter.getItem(i)).name.equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name + " in " + names());
    }

    private void tap(String name) throws InterruptedException {
        // A null view and an id of 0 are passed; the test relies on the tab's click handling
        // working from the position alone.
        list().performItemClick(null, position(name), 0);
        settle();
    }

    /** The row as the list draws it. */
    private View row(String name) {
        // Passing null as the convertView makes the adapter build a fresh row, so the row reflects
        // the item's current state, thumbnail included.
        return list().getAdapter().getView(position(name), null, list());
    }

    @Test
    public void scanListsPdfsAndFoldersBrowseUpToTheStorageRoot() throws Exception {
        // The default view lists PDFs from every folder in one flat list, nested ones included.
        assertTrue(names().containsAll(asList("a.pdf", "b.pdf", "c.pdf", "beta.pdf", "gamma.PDF")));
        assertFalse(names().contains("notes.txt"));

        more(R.string.hm_folders);
        // Folders mode opens on PdfDocs and puts folders before files.
        assertEquals(asList("sub", "a.pdf", "b.pdf", "c.pdf"), names());
        tap("sub");
        assertEquals(asList("beta.pdf"), names());
        assertEquals(new File(docs, "sub").getPath(), tab.pathView.getPath());
        // Each click on the path view goes up one folder. At the storage root a further click
        // leaves the path where it is, as the last two lines check.
        click(tab.pathView);
        assertEquals(docs.getPath(), tab.pathView.getPath());
        click(tab.pathView);
        assertEquals(root.getPath(), tab.pathView.getPath());
        assertTrue(names().containsAll(asList("PdfDocs", "other")));
        click(tab.pathView);
        assertEquals(root.getPath(), tab.pathView.getPath());
    }

    @Test
    public void sortsByNameDateAndSizeSearchesByNameAndKeepsFavourites() throws Exception {
        more(R.string.hm_folders);
        assertEquals(asList("sub", "a.pdf", "b.pdf", "c.pdf"), names());
        more(R.string.hm_sort);
        pick(R.string.hm_sort_date);
        // Date sort puts the oldest first: b (40 days), then a (10 days), then c (today). The
        // folder stays at the top under every sort.
        assertEquals(asList("sub", "b.pdf", "a.pdf", "c.pdf"), names());
        more(R.string.hm_sort);
        pick(R.string.hm_sort_size);
        assertEquals(asList("sub", "b.pdf", "c.pdf", "a.pdf"), names());
        more(R.string.hm_sort);
        pick(R.string.hm_sort_size);
        // Picking size a second time turns the order around, so the largest, a with 3 pages, comes
        // first.
        assertEquals(asList("sub", "a.pdf", "c.pdf", "b.pdf"), names());

        click(activity.findViewById(R.id.fb_local_item_search));
        ((TextView) tab.tipView.findViewById(R.id.hm_search_edit)).setText("GAM");
        settle();
        assertEquals(asList("gamma.PDF"), names());
        click(tab.tipView.findViewById(R.id.hm_search_back_iv));
        // Leaving the search brings back the folder list in the last sort chosen, which is size
        // with the largest first.
        assertEquals(asList("sub", "a.pdf", "c.pdf", "b.pdf"), names());

        click(row("c.pdf").findViewById(R.id.fb_item_mark));
        more(R.string.hm_favorites);
        assertEquals(asList("c.pdf"), names());
        // Clearing the mark takes c.pdf off the favourites list at once, leaving that list empty.
        click(row("c.pdf").findViewById(R.id.fb_item_mark));
        assertEquals(asList(), names());
        more(R.string.hm_folders);
        // Unmarking a favourite does not leave the file hidden in the folders view.
        assertFalse(((FileItem) list().getAdapter().getItem(position("c.pdf"))).hidden);
    }

    /** Types into the dialog shown last and taps its OK; returns the dialog. */
    private Dialog answer(String text) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.fx_dialog_edittext)).setText(text);
        click(dialog.findViewById(R.id.fx_dialog_ok));
        return dialog;
    }

    /** Chooses the target folder in the folder chooser and taps its copy or move button. */
    private void choose(File folder) throws InterruptedException {
        // The chooser shown last is read from FileOperationDialogs' static field.
        FileBrowserDialog chooser = FileOperationDialogs.browserDialog;
        // The test sets the chooser's path directly instead of browsing to the folder.
        chooser.fileListView.setPath(folder.getPath());
        ViewGroup buttons = (ViewGroup) chooser.getDialog().findViewById(R.id.dlg_top_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Only the visible top button is clicked, which is the one for the current operation,
            // copy or move.
            if (buttons.getChildAt(i).getVisibility() == View.VISIBLE) {
                click(buttons.getChildAt(i));
                return;
            }
        }
    }

    @Test
    public void newFolderRenameCopyMoveShareAndDeleteRefuseEmptyOrTakenNames() throws Exception {
        more(R.string.hm_folders);
        more(R.string.fm_new_folder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.fx_dialog_edittext)).setText("  ");
        // A name made only of spaces keeps OK disabled.
        assertFalse(dialog.findViewById(R.id.fx_dialog_ok).isEnabled());
        // The name sub is already taken, so no folder is added and the list stays the same.
        answer("sub");
        assertEquals(asList("sub", "a.pdf", "b.pdf", "c.pdf"), names());
        more(R.string.fm_new_folder);
        answer("fresh");
        assertTrue(new File(docs, "fresh").isDirectory());
        assertEquals(asList("fresh", "sub", "a.pdf", "b.pdf", "c.pdf"), names());

        click(activity.findViewById(R.id.fb_local_item_edit));
        tap("a.pdf");
        click(activity.findViewById(R.id.fb_local_item_rename));
        // Renaming a.pdf to a (its own name) and then to b (b.pdf exists) both leave the dialog
        // open, and the second shows the file-exists toast. The name z closes the dialog and the
        // file keeps its .pdf extension, becoming z.pdf.
        assertTrue(answer("a").isShowing());
        assertTrue(answer("b").isShowing());
        assertEquals(activity.getString(R.string.fm_file_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(answer("z").isShowing());
        assertTrue(new File(docs, "z.pdf").exists());
        assertFalse(new File(docs, "a.pdf").exists());

        tap("z.pdf");
        click(activity.findViewById(R.id.fb_local_item_copy));
        choose(new File(docs, "sub"));
        assertTrue(new File(docs, "sub/z.pdf").exists());
        // A copy leaves the source file in place, while the move below takes z.pdf out of the
        // list.
        assertTrue(new File(docs, "z.pdf").exists());
        tap("z.pdf");
        click(activity.findViewById(R.id.fb_local_item_move));
        choose(new File(docs, "fresh"));
        assertTrue(new File(docs, "fresh/z.pdf").exists());
        assertEquals(asList("fresh", "sub", "b.pdf", "c.pdf"), names());

        tap("c.pdf");
        click(activity.findViewById(R.id.fb_local_item_share));
        // The share goes out wrapped in a chooser, so the ACTION_SEND intent is the one carried in
        // the started intent's EXTRA_INTENT.
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(docs, "c.pdf")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        click(activity.findViewById(R.id.fb_local_item_delete));
        // Deleting asks for confirmation first, and the file is removed only after OK.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok));
        assertFalse(new File(docs, "c.pdf").exists());
        assertEquals(asList("fresh", "sub", "b.pdf"), names());
    }

    @Test
    public void newFolderAndRenameDropBackslashesAndARenamedFileKeepsItsSize() throws Exception {
        more(R.string.hm_folders);
        more(R.string.fm_new_folder);
        answer("new\\dir");
        // The backslash is dropped from the name, so new\dir becomes newdir; the same happens
        // below, where x\y becomes xy.pdf.
        assertTrue(new File(docs, "newdir").isDirectory());

        click(activity.findViewById(R.id.fb_local_item_edit));
        tap("b.pdf");
        click(activity.findViewById(R.id.fb_local_item_rename));
        answer("x\\y");
        assertTrue(new File(docs, "xy.pdf").exists());
        // sorted by size the renamed file, the smallest, stays first after the two folders
        click(activity.findViewById(R.id.fb_local_item_edit_sort));
        pick(R.string.hm_sort_size);
        assertEquals(asList("xy.pdf", "c.pdf", "a.pdf"), names().subList(2, 5));
    }

    @Test
    public void rowThumbnailIsDrawnFromTheFirstPage() throws Exception {
        // The first page is filled red over its whole media box and the second page is left blank,
        // so a red centre pixel shows that the thumbnail was drawn from page 1.
        File red = new File(docs, "red.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.setNonStrokingColor(1f, 0f, 0f);
                content.addRect(0, 0, page.getMediaBox().getWidth(), page.getMediaBox().getHeight());
                content.fill();
            }
            doc.addPage(new PDPage());
            doc.save(red);
        }
        more(R.string.hm_folders);
        row("red.pdf");
        // the row shows its placeholder icon until the thumbnail is rendered on a worker thread
        TestApp.waitFor(this::redThumbnail);
        // a second start over the same app data reads the thumbnail kept in the cache
        setUp();
        more(R.string.hm_folders);
        // There is no wait here, so the thumbnail must already be in the very first row built.
        assertTrue(redThumbnail());
    }

    private boolean redThumbnail() {
        ImageView icon = (ImageView) row("red.pdf").findViewById(R.id.fb_item_icon);
        Bitmap thumb = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The centre pixel must equal Color.RED exactly.
        return thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2) == Color.RED;
    }
}
