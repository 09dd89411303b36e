/*
 * Tests the Cloud page against the DropboxServer from stubs, which serves a temporary folder as
 * the account's files. Each test restarts the app state, starts the server on a fresh folder,
 * builds MainActivity, switches to the cloud module and waits until the module's login callback is
 * ready. The helpers drive the page as a user does: signIn() goes from the add row to the Dropbox
 * tile and the sign-in web view, while menu(), enter(), upload() and shareLink() work through the
 * menus and dialogs. The shown() and waitForList() helpers read the rows the list has laid out.
 * Changes are checked both in the list and in the server's folder on disk. The tests cover adding
 * and removing an account, browsing, folder and rename operations, share links, upload and
 * download, refused sign-in, revoked tokens and names that are already taken.
 */
package com.ralderia.home.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.read.RD_ReadActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDMetadata;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.DropboxServer;

/**
 * The Cloud page with a Dropbox account, against the Dropbox stand-in (stubs/DropboxServer).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * TemporaryFolder gives each test a new folder and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxServer server;
    private File root;
    private MainActivity activity;
    private CloudHomeModule cloud;

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        // Files written under root are the account's remote files, as the server serves them.
        root = tmp.newFolder("dropbox");
        server = new DropboxServer(root);
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        cloud = (CloudHomeModule) AppHub.getInstance().findModule("cloud");
        AppHub.getInstance().getHomeManager().switchPage(cloud);
        // This waits so that signIn() does not tap the account list before the module has finished
        // its setup.
        waitFor(() -> cloud.loginCallback.ready);
    }

    @After
    public void tearDown() {
        // The server is stopped after every test, so each test's server ends with that test.
        server.stop();
    }

    /** Runs the main looper until done holds; worker threads and the stand-in go on meanwhile. */
    static void waitFor(BooleanSupplier done) {
        // The deadline is 20 s of real time. idle() runs only messages that are already due and
        // does not advance the looper clock.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private ListView accounts() {
        return (ListView) cloud.fileBrowserLayout.findViewById(R.id.cloud_add_list);
    }

    /**
     * Signs in from the account list: the add row, the Dropbox tile, then the sign-in page, where
     * the user allows access or not; the page then finishes at the submit address.
     */
    private void signIn(boolean allow) throws Exception {
        // The add row is the last row of the account list.
        accounts().performItemClick(null, accounts().getAdapter().getCount() - 1, 0);
        waitFor(() -> cloud.fileBrowserLayout.findViewById(R.id.add_1_1) != null);
        cloud.fileBrowserLayout.findViewById(R.id.add_1_1).performClick();
        waitFor(() -> cloud.fileBrowserLayout.findViewById(R.id.webview) != null);
        WebView page = (WebView) cloud.fileBrowserLayout.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // To refuse, the authorize address is turned into the submit address with the same query
        // and no approval step.
        String landing = allow ? DropboxServer.approve(url) : url.replace("/authorize?", "/authorize_submit?");
        // Robolectric's WebView loads no pages, so the client's page-finished callback is called
        // directly with the landing address.
        shadowOf(page).getWebViewClient().onPageFinished(page, landing);
        waitFor(() -> accounts() != null);
    }

    private void addAccount() throws Exception {
        signIn(true);
        // Two rows means one account row plus the add row.
        waitFor(() -> accounts().getChildCount() == 2);
    }

    /** Adds the account and opens its root folder from the account list. */
    private void openAccount() throws Exception {
        addAccount();
        // The account row comes before the add row, at position 0.
        accounts().performItemClick(accounts().getChildAt(0), 0, 0);
        waitFor(() -> cloud.viewMode == 2 && !cloud.progressDialog.isShowing());
    }

    /** The names the file list shows. */
    static List<String> shown(CloudHomeModule cloud) {
        ListView list = (ListView) cloud.fileBrowserAdapter.getView();
        // The wait lets layout finish so the child views match the adapter. Only rows that have
        // been laid out are read.
        waitFor(() -> !list.isLayoutRequested());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fb_item_name)).getText().toString());
        }
        return names;
    }

    /** Picks the more menu's entry at position. */
    static void menu(CloudHomeModule cloud, int position) {
        AppHub.getInstance().getHomeManager().getActivity().findViewById(R.id.fb_local_item_more).performClick();
        ListView menu = cloud.moreMenu.menuView.getListView();
        menu.performItemClick(null, position, menu.getAdapter().getItemId(position));
    }

    /** Types name into the newest dialog's input, then presses its OK button. */
    static Dialog enter(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fx_dialog_edittext)).setText(name);
        // performClick runs OK's listener even when the button is disabled, so a blank name really
        // is submitted. The returned dialog lets the caller check whether it stayed open.
        dialog.findViewById(R.id.fx_dialog_ok).performClick();
        return dialog;
    }

    private static String text(int id) {
        return AppHub.getInstance().getContext().getString(id);
    }

    /** Waits until the page's progress dialog is gone and the file list shows these names. */
    static void waitForList(CloudHomeModule cloud, String... names) {
        waitFor(() -> !cloud.progressDialog.isShowing() && shown(cloud).equals(Arrays.asList(names)));
    }

    /** Checks the file at position in edit mode and shares its link to the clipboard; returns the link. */
    static String shareLink(CloudHomeModule cloud, int position) {
        ListView list = (ListView) cloud.fileBrowserAdapter.getView();
        cloud.editItem.getView().performClick();
        // The position is passed as the row id as well.
        list.performItemClick(list.getChildAt(position), position, position);
        cloud.shareItem.getView().performClick();
        // Item 1 of the share dialog is the choice that puts the link on the clipboard, as the
        // wait below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) AppHub.getInstance().getHomeManager().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled only after the link comes back from the server, so the test
        // waits for it.
        waitFor(() -> clipboard.getText() != null);
        return clipboard.getText().toString();
    }

    /** Uploads the named file of the storage's top folder from the more menu: checked in the picker, then its Upload button. */
    static void upload(CloudHomeModule cloud, String name) {
        menu(cloud, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker lists files in the first child of its content area.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(R.id.dlg_content)).getChildAt(0);
        waitFor(() -> !files.isLayoutRequested());
        for (int i = 0; i < files.getChildCount(); i++) {
            if (((TextView) files.getChildAt(i).findViewById(R.id.fb_item_name)).getText().toString().equals(name)) {
                // Clicking a row checks it, so the Upload button acts on it.
                files.performItemClick(files.getChildAt(i), i, i);
            }
        }
        ViewGroup buttons = (ViewGroup) picker.findViewById(R.id.dlg_top_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // The Upload button is found by its label, not by its position.
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(text(R.string.cloud_toolbar_more_upload))) {
                buttons.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void addAndRemoveAccount() throws Exception {
        addAccount();
        assertEquals(text(R.string.cloud_confirmauthsuccess), ShadowToast.getTextOfLatestToast());
        View row = accounts().getChildAt(0);
        assertEquals(DropboxServer.DISPLAY_NAME, ((TextView) row.findViewById(R.id.fb_item_name)).getText().toString());

        row.findViewById(R.id.fb_item_func).performClick();
        row.findViewById(R.id.fb_item_func_layout).performClick();
        waitFor(() -> accounts().getChildCount() == 1);
        Cursor rows = AppHub.getInstance().getSessionStore().query("cloudserver", null, null, null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test
    public void browseAndChangeFiles() throws Exception {
        new File(root, "Docs").mkdir();
        // b.pdf is over 2 GB (a sparse file)
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "Docs/b.pdf"), "rw")) {
            // 3L << 30 is 3,221,225,472 bytes, which is past the int maximum. The sparse file
            // takes up no real disk space but still reports that length.
            big.setLength(3L << 30);
        }
        Files.write(new File(root, "a.pdf").toPath(), new byte[] {2, 3});
        openAccount();
        assertEquals(Arrays.asList("Docs", "a.pdf"), shown(cloud));
        // The account's root shows as /DropBox/ in the path bar.
        assertEquals("/DropBox/", cloud.pathBar.getPath());

        // into a folder and back
        ListView list = (ListView) cloud.fileBrowserAdapter.getView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitForList(cloud, "b.pdf");
        assertEquals("/DropBox/Docs/", cloud.pathBar.getPath());
        // The back key goes up one folder.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForList(cloud, "Docs", "a.pdf");

        // new folder from the more menu; an empty name is refused
        menu(cloud, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fx_dialog_edittext)).setText("  ");
        assertFalse(dialog.findViewById(R.id.fx_dialog_ok).isEnabled());
        // An empty name is submitted through the OK listener but the dialog stays open.
        assertTrue(enter("").isShowing());
        enter("New");
        waitForList(cloud, "Docs", "New", "a.pdf");
        assertTrue(new File(root, "New").isDirectory());

        // rename from the row's function panel keeps the extension
        list.getChildAt(2).findViewById(R.id.fb_item_func).performClick();
        waitFor(() -> list.getChildAt(2).findViewById(R.id.fb_item_rename).isShown());
        list.getChildAt(2).findViewById(R.id.fb_item_rename).performClick();
        // The rename dialog starts with the name without its extension, and entering c gives
        // c.pdf.
        assertEquals("a", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_edittext)).getText().toString());
        enter("c");
        waitForList(cloud, "Docs", "New", "c.pdf");
        assertTrue(new File(root, "c.pdf").exists());

        // share link of the checked file, to the clipboard; the link gives the file
        assertArrayEquals(new byte[] {2, 3}, DropboxServer.get(shareLink(cloud, 2)));

        // delete the checked file and the new folder
        list.performItemClick(list.getChildAt(1), 1, 1);
        cloud.deleteItem.getView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();
        waitForList(cloud, "Docs");
        assertFalse(new File(root, "c.pdf").exists() || new File(root, "New").exists());

        // a plus sign in a new name reaches the server as typed
        cloud.createRenameDialog(cloud.selectedItems.get(0)).show();
        enter("c+d");
        waitForList(cloud, "c+d");
        assertTrue(new File(root, "c+d/b.pdf").exists());
    }

    /** Writes a one-page PDF made with PDFBox, carrying extra bytes of noise to give it size. */
    private static void pdf(File file, int noise) throws Exception {
        byte[] bytes = new byte[noise];
        // Seeding the Random with the noise length makes each size give the same bytes every run.
        new Random(noise).nextBytes(bytes);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            // The noise bytes go into the catalog's metadata stream, so the file's size grows with
            // the noise length.
            doc.getDocumentCatalog().setMetadata(new PDMetadata(doc, new ByteArrayInputStream(bytes)));
            doc.save(file);
        }
    }

    /** Checks that a task row shows its file, all bytes moved and no progress bar left. */
    private static void assertDone(View row, File file) {
        // formatSize takes the byte count as a string. A finished task shows the same size on both
        // sides of the slash.
        String size = CloudUtils.formatSize(String.valueOf(file.length()));
        assertEquals(file.getName(), ((TextView) row.findViewById(R.id.networkfilename)).getText().toString());
        assertEquals(size + "/" + size, ((TextView) row.findViewById(R.id.networkfilesize)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.networkprogressbar).getVisibility());
    }

    @Test
    public void uploadAndDownload() throws Exception {
        File local = new File(Environment.getExternalStorageDirectory(), "up.pdf");
        pdf(local, 300000);
        pdf(new File(root, "b.pdf"), 0);
        // The storage gets 1000 blocks, all of them free and available, so space queries on it
        // return a nonzero size.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        openAccount();
        // The transfers are held until the task list is open, so the list sees both tasks while
        // they run.
        server.hold(true);

        // upload from the more menu
        upload(cloud, "up.pdf");

        // download: tap the remote file and confirm
        ListView list = (ListView) cloud.fileBrowserAdapter.getView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();

        // the task list follows both while they run
        cloud.taskListItem.getView().performClick();
        server.hold(false);
        // taskList is static on CloudHomeModule, and both tasks must show finished equal to 1.
        waitFor(() -> CloudHomeModule.taskList.size() == 2 && CloudHomeModule.taskList.stream().allMatch(t -> t.finished == 1));
        // Downloads are saved under dropboxDir, in a folder named after the account's display
        // name.
        File got = new File(CloudHomeModule.dropboxDir + DropboxServer.DISPLAY_NAME + "/b.pdf");
        assertDone(cloud.uploadListLayout.getChildAt(0), local);
        assertDone(cloud.downloadListLayout.getChildAt(0), got);
        assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(new File(root, "up.pdf").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(root, "b.pdf").toPath()), Files.readAllBytes(got.toPath()));

        // a tap on the finished download opens it in the reader
        cloud.downloadListLayout.getChildAt(0).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(RD_ReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(got.getPath(), reader.getStringExtra("filePath"));

        // a download with a revoked token answers 13, which asks to sign in again
        server.revokeTokens();
        CloudFile2 remote = new CloudFile2();
        remote.path = "/b.pdf";
        // The service's download is called directly with a CloudFile2 that carries only the remote
        // path.
        assertEquals(13, cloud.currentServer.service.download(cloud.currentServer, remote, got.getPath(), 0, null));
    }

    @Test
    public void signInNotAllowedAddsNoAccount() throws Exception {
        signIn(false);
        assertEquals(text(R.string.cloud_confirmauthfailed), ShadowToast.getTextOfLatestToast());
        // Only the add row is left, because no account was added.
        assertEquals(1, accounts().getAdapter().getCount());
    }

    @Test
    public void revokedTokenAsksToSignInAgain() throws Exception {
        addAccount();
        server.revokeTokens();
        accounts().performItemClick(accounts().getChildAt(0), 0, 0);
        waitFor(() -> !cloud.progressDialog.isShowing());
        assertEquals(text(R.string.cloud_reoath), ShadowToast.getTextOfLatestToast());
        // After the toast the account is taken off the list, leaving only the add row.
        waitFor(() -> accounts().getChildCount() == 1);
    }

    @Test
    public void takenNameIsRefused() throws Exception {
        new File(root, "Docs").mkdir();
        Files.write(new File(root, "a.pdf").toPath(), new byte[] {1});
        Files.write(new File(root, "b.pdf").toPath(), new byte[] {2});
        openAccount();
        menu(cloud, 2);
        // The name Docs is already taken on the server, so creating it fails with a toast.
        enter("Docs");
        waitFor(() -> !cloud.progressDialog.isShowing());
        assertEquals(text(R.string.cloud_createfailed), ShadowToast.getTextOfLatestToast());

        // In the order Docs, a.pdf, b.pdf, index 1 is a.pdf. Renaming it to b collides with b.pdf,
        // and the byte checks below show that neither file was changed.
        cloud.createRenameDialog(cloud.selectedItems.get(1)).show();
        enter("b");
        waitFor(() -> !cloud.progressDialog.isShowing());
        assertEquals(text(R.string.cloud_renamefailed), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(root, "a.pdf").toPath()));
        assertArrayEquals(new byte[] {2}, Files.readAllBytes(new File(root, "b.pdf").toPath()));
    }
}
