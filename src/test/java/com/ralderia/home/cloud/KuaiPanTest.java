/*
 * Drives the Cloud page under Robolectric through adding a KuaiPan account and working on its
 * files, checking each step both in the on-screen list and on disk in the folder the KuaiPanServer
 * serves. setUp restarts the app, starts a DropboxServer and a KuaiPanServer over their own
 * temporary folders, builds MainActivity, switches to the cloud module and waits for its login
 * callback; tearDown stops both servers. Both tests go through signIn, which walks the add row,
 * the tile and the authorise page. They then check either the file jobs or that a refused sign-in
 * adds no account.
 */
package com.ralderia.home.cloud;

import static com.ralderia.home.cloud.CloudTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.home.imp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.DropboxServer;
import stubs.KuaiPanServer;

/**
 * The Cloud page with a KuaiPan account, against the KuaiPan stand-in (stubs/KuaiPanServer).
 */
@RunWith(RobolectricTestRunner.class)
public class KuaiPanTest {
    /**
     * Gives each test fresh folders that are removed after it, so files seeded by one test never
     * appear in another's listing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxServer socket;
    private KuaiPanServer server;
    /**
     * Tests write here to seed the remote listing and read here to check what the page did
     * remotely.
     */
    private File root;
    private MainActivity activity;
    private CloudHomeModule cloud;

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        root = tmp.newFolder("kuaipan");
        socket = new DropboxServer(tmp.newFolder("dropbox"));
        socket.start();
        server = new KuaiPanServer(root);
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        cloud = (CloudHomeModule) AppHub.getInstance().findModule("cloud");
        AppHub.getInstance().getHomeManager().switchPage(cloud);
        // Every test's first click needs the page past its login step, so setup blocks on the
        // callback's ready flag.
        waitFor(() -> cloud.loginCallback.ready);
    }

    @After
    public void tearDown() {
        server.stop();
        socket.stop();
    }


    /**
     * Looked up anew on each call because it can be null while the page shows another view, which
     * is why signIn waits for it to be non-null again.
     */
    private ListView accounts() {
        return (ListView) cloud.fileBrowserLayout.findViewById(R.id.cloud_add_list);
    }

    /** The add row, the KuaiPan tile (after Dropbox), then the authorise page, allowed or not. */
    private void signIn(boolean allow) throws Exception {
        // The add row is the list's last item: with no accounts yet the count is 1, so position 0
        // is clicked.
        accounts().performItemClick(null, accounts().getAdapter().getCount() - 1, 0);
        waitFor(() -> cloud.fileBrowserLayout.findViewById(R.id.add_1_2) != null);
        cloud.fileBrowserLayout.findViewById(R.id.add_1_2).performClick();
        waitFor(() -> cloud.fileBrowserLayout.findViewById(R.id.webview) != null);
        WebView page = (WebView) cloud.fileBrowserLayout.findViewById(R.id.webview);
        // The web view is never really loaded; the URL the page asked it to load is read back from
        // its shadow.
        String url = shadowOf(page).getLastLoadedUrl();
        // Allowing maps the URL through KuaiPanServer.approve; refusing only rewrites the op
        // parameter, e.g. "...?op=authorise&..." becomes "...?op=authorisecheck&...".
        String landing = allow ? KuaiPanServer.approve(url) : url.replace("op=authorise", "op=authorisecheck");
        // Calls the client's onPageFinished directly, as the browser would after a load, so the
        // page reacts to the landing URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, landing);
        waitFor(() -> accounts() != null);
    }

    private static String text(int id) {
        return AppHub.getInstance().getContext().getString(id);
    }

    @Test
    public void addAccountAndWorkWithFiles() throws Exception {
        // Seeds the remote side with one folder and one two-byte file, the bytes later compared
        // after download and sharing.
        new File(root, "Docs").mkdir();
        Files.write(new File(root, "a.pdf").toPath(), new byte[] {2, 3});
        signIn(true);
        // Two rows: the new account and the add row after it.
        waitFor(() -> accounts().getChildCount() == 2);
        assertEquals(text(R.string.cloud_confirmauthsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(KuaiPanServer.USER_NAME, ((TextView) accounts().getChildAt(0).findViewById(R.id.fb_item_name)).getText().toString());

        accounts().performItemClick(accounts().getChildAt(0), 0, 0);
        waitFor(() -> cloud.viewMode == 2 && !cloud.progressDialog.isShowing());
        assertEquals(Arrays.asList("Docs", "a.pdf"), CloudTest.shown(cloud));

        // the page's file jobs, as for Dropbox: new folder, rename, download, upload into Docs, share link, delete
        CloudTest.menu(cloud, 2);
        CloudTest.enter("New");
        CloudTest.waitForList(cloud, "Docs", "New", "a.pdf");
        assertTrue(new File(root, "New").isDirectory());
        // Index 2 is a.pdf in the list Docs, New, a.pdf; entering "c" yields c.pdf, so the
        // extension is kept.
        cloud.createRenameDialog(cloud.selectedItems.get(2)).show();
        CloudTest.enter("c");
        CloudTest.waitForList(cloud, "Docs", "New", "c.pdf");
        assertTrue(new File(root, "c.pdf").exists());
        // Registers 1000 total, free and available blocks for external storage, so StatFs reports
        // space there when the download starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        ListView list = (ListView) cloud.fileBrowserAdapter.getView();
        list.performItemClick(list.getChildAt(2), 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();
        // taskList is static, so entry 0 is this download; the wait ends once it is marked
        // finished with 1.
        waitFor(() -> !CloudHomeModule.taskList.isEmpty() && CloudHomeModule.taskList.get(0).finished == 1);
        assertArrayEquals(new byte[] {2, 3}, Files.readAllBytes(new File(CloudHomeModule.taskList.get(0).localPath).toPath()));
        Files.write(new File(Environment.getExternalStorageDirectory(), "got.pdf").toPath(), new byte[] {2, 3});
        // Row 0 is Docs, and the empty waitForList that follows expects it to list nothing yet.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CloudTest.waitForList(cloud);
        CloudTest.upload(cloud, "got.pdf");
        // The upload is the second task, index 1, after the earlier download.
        waitFor(() -> CloudHomeModule.taskList.size() == 2 && CloudHomeModule.taskList.get(1).finished == 1);
        assertTrue(new File(root, "Docs/got.pdf").exists());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CloudTest.waitForList(cloud, "Docs", "New", "c.pdf");
        // Row 2 is c.pdf; fetching its share link must give back the same two bytes.
        assertArrayEquals(new byte[] {2, 3}, DropboxServer.get(CloudTest.shareLink(cloud, 2)));
        // After this click and the confirmed delete, both New and c.pdf are gone from the list and
        // from the served folder.
        list.performItemClick(list.getChildAt(1), 1, 1);
        cloud.deleteItem.getView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();
        CloudTest.waitForList(cloud, "Docs");
        assertFalse(new File(root, "c.pdf").exists() || new File(root, "New").exists());
        // a taken name is refused
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Creating "Docs" while Docs already exists must fail with the create-failed toast.
        CloudTest.menu(cloud, 2);
        CloudTest.enter("Docs");
        waitFor(() -> !cloud.progressDialog.isShowing());
        assertEquals(text(R.string.cloud_createfailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInNotAllowedAddsNoAccount() throws Exception {
        signIn(false);
        assertEquals(text(R.string.cloud_confirmauthfailed), ShadowToast.getTextOfLatestToast());
        // Only the add row is left, so the count stays 1.
        assertEquals(1, accounts().getAdapter().getCount());
    }
}
