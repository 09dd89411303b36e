package com.ralderia.home.cloud;

import static com.ralderia.home.cloud.CloudTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.DropboxServer;
import stubs.KuaiPanServer;

/**
 * The Cloud page with a KuaiPan account, against the KuaiPan stand-in (stubs/KuaiPanServer).
 */
@RunWith(RobolectricTestRunner.class)
public class KuaiPanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxServer socket;
    private KuaiPanServer server;
    private File root;
    private CloudHomeModule cloud;

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        root = tmp.newFolder("kuaipan");
        socket = new DropboxServer(tmp.newFolder("dropbox"));
        socket.start();
        server = new KuaiPanServer(root);
        server.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        cloud = (CloudHomeModule) AppHub.getInstance().findModule("cloud");
        AppHub.getInstance().getHomeManager().switchPage(cloud);
        waitFor(() -> cloud.loginCallback.ready);
    }

    @After
    public void tearDown() {
        server.stop();
        socket.stop();
    }


    private ListView accounts() {
        return (ListView) cloud.fileBrowserLayout.findViewById(R.id.cloud_add_list);
    }

    /** The add row, the KuaiPan tile (after Dropbox), then the authorise page, allowed or not. */
    private void signIn(boolean allow) throws Exception {
        accounts().performItemClick(null, accounts().getAdapter().getCount() - 1, 0);
        waitFor(() -> cloud.fileBrowserLayout.findViewById(R.id.add_1_2) != null);
        cloud.fileBrowserLayout.findViewById(R.id.add_1_2).performClick();
        waitFor(() -> cloud.fileBrowserLayout.findViewById(R.id.webview) != null);
        WebView page = (WebView) cloud.fileBrowserLayout.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        String landing = allow ? KuaiPanServer.approve(url) : url.replace("op=authorise", "op=authorisecheck");
        shadowOf(page).getWebViewClient().onPageFinished(page, landing);
        waitFor(() -> accounts() != null);
    }

    private List<String> shown() {
        ListView list = (ListView) cloud.fileBrowserAdapter.getView();
        waitFor(() -> !list.isLayoutRequested());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.fb_item_name)).getText().toString());
        }
        return names;
    }

    private static String text(int id) {
        return AppHub.getInstance().getContext().getString(id);
    }

    @Test
    public void addAccountAndWorkWithFiles() throws Exception {
        new File(root, "Docs").mkdir();
        Files.write(new File(root, "a.pdf").toPath(), new byte[] {2, 3});
        signIn(true);
        waitFor(() -> accounts().getChildCount() == 2);
        assertEquals(text(R.string.cloud_confirmauthsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(KuaiPanServer.USER_NAME, ((TextView) accounts().getChildAt(0).findViewById(R.id.fb_item_name)).getText().toString());

        accounts().performItemClick(accounts().getChildAt(0), 0, 0);
        waitFor(() -> cloud.viewMode == 2 && !cloud.progressDialog.isShowing());
        assertEquals(Arrays.asList("Docs", "a.pdf"), shown());

        // the client's calls the page makes for new folder, rename, share link, delete
        CloudItem account = cloud.currentServer;
        CloudClient client = account.service;
        CloudFile2 top = new CloudFile2();
        top.path = "/";
        top.encodedPath = "/";
        List<CloudFile2> files = new ArrayList<>();
        assertEquals(0, client.newFolder(account, top, "New"));
        assertTrue(new File(root, "New").isDirectory());
        assertEquals(0, client.listFiles(account, top, files, null));
        assertEquals(0, client.rename(account, files.get(2), "c.pdf"));
        assertTrue(new File(root, "c.pdf").exists());
        client.listFiles(account, top, files, null);
        assertArrayEquals(new byte[] {2, 3}, DropboxServer.get(client.getShareLink(account, files.get(2))));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        File got = tmp.newFile("got.pdf");
        got.delete();
        assertEquals(0, client.download(account, files.get(2), got.getPath(), 0, null));
        assertArrayEquals(new byte[] {2, 3}, Files.readAllBytes(got.toPath()));
        assertEquals(0, client.upload(account, files.get(0), got.getPath(), 0, null));
        assertTrue(new File(root, "Docs/got.pdf").exists());
        assertEquals(0, client.delete(account, files.subList(1, 3)));
        assertFalse(new File(root, "c.pdf").exists() || new File(root, "New").exists());
        // a taken name is refused
        assertEquals(8, client.newFolder(account, top, "Docs"));
    }

    @Test
    public void signInNotAllowedAddsNoAccount() throws Exception {
        signIn(false);
        assertEquals(text(R.string.cloud_confirmauthfailed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, accounts().getAdapter().getCount());
    }
}
