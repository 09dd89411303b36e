package com.ralderia.home.cloud;

import static com.ralderia.home.cloud.CloudTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.read.RD_ReadActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.DropboxServer;
import stubs.SsoServer;

/**
 * The Cloud page with a Zaltero Cloud account, against the Zaltero Cloud stand-in
 * (stubs/SsoServer): offered once the device is activated, signed in through the sign-on pages,
 * its documents listed and worked with, and the reading position of a downloaded copy sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalteroCloudTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxServer socket;
    private SsoServer server;
    private File root;
    private MainActivity activity;
    private CloudHomeModule cloud;

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        root = tmp.newFolder("zaltero");
        socket = new DropboxServer(tmp.newFolder("dropbox"));
        socket.start();
        server = new SsoServer(root);
        server.devices.add(((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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

    /** The add row, the tips of the activated device, their Sign in button, then the sign-on form. */
    private void signIn(String password) throws Exception {
        accounts().performItemClick(null, accounts().getAdapter().getCount() - 1, 0);
        waitFor(() -> !cloud.showCloudTips);
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();
        waitFor(() -> cloud.fileBrowserLayout.findViewById(R.id.webview) != null);
        WebView page = (WebView) cloud.fileBrowserLayout.findViewById(R.id.webview);
        String landing = SsoServer.signIn(shadowOf(page).getLastLoadedUrl(), password);
        shadowOf(page).getWebViewClient().onPageFinished(page, landing);
    }

    private static void pdf(File file, int pages) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            doc.save(file);
        }
    }

    @Test
    public void signInWorkWithDocumentsAndSendTheReadingPosition() throws Exception {
        pdf(new File(root, "a.pdf"), 3);
        signIn(SsoServer.PASSWORD);
        waitFor(() -> accounts() != null && accounts().getChildCount() == 2);
        assertEquals(AppHub.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(SsoServer.EMAIL, ((TextView) accounts().getChildAt(0).findViewById(R.id.fb_item_name)).getText().toString());

        accounts().performItemClick(accounts().getChildAt(0), 0, 0);
        waitFor(() -> cloud.viewMode == 2 && !cloud.progressDialog.isShowing());
        ListView list = (ListView) cloud.fileBrowserAdapter.getView();
        waitFor(() -> list.getChildCount() == 1);

        // the page's file jobs: upload from the more menu and sync, rename, share link, delete
        File local = new File(Environment.getExternalStorageDirectory(), "up.pdf");
        pdf(local, 1);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        CloudTest.upload(cloud, "up.pdf");
        waitFor(() -> !CloudHomeModule.taskList.isEmpty() && CloudHomeModule.taskList.get(0).finished == 1);
        CloudTest.menu(cloud, 1);
        CloudTest.waitForList(cloud, "a.pdf", "up.pdf");
        cloud.createRenameDialog(cloud.selectedItems.get(1)).show();
        CloudTest.enter("b");
        CloudTest.waitForList(cloud, "a.pdf", "b.pdf");
        assertArrayEquals(Files.readAllBytes(local.toPath()), DropboxServer.get(CloudTest.shareLink(cloud, 1)));
        cloud.deleteItem.getView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();
        CloudTest.waitForList(cloud, "a.pdf");
        assertEquals(1, root.list().length);
        // no folders: the more menu offers search where other services offer a new folder
        assertEquals(R.string.fm_search, cloud.moreMenu.menuView.getListView().getAdapter().getItemId(2));

        // download a.pdf from the page, open it from the task list, leave it on page 2
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CloudTest.waitForList(cloud, "a.pdf");
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_dialog_ok).performClick();
        waitFor(() -> CloudHomeModule.taskList.size() == 2 && CloudHomeModule.taskList.get(1).finished == 1);
        cloud.taskListItem.getView().performClick();
        cloud.downloadListLayout.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudHomeModule.zalteroCloudDir + SsoServer.EMAIL + "/a.pdf", open.getStringExtra("filePath"));
        ActivityController<RD_ReadActivity> reader = Robolectric.buildActivity(RD_ReadActivity.class, open).setup();
        DocumentView view = AppHub.getInstance().getReaderManager().getDocumentView();
        waitFor(() -> view.getDocument() != null);
        view.setAnimated(false);
        view.gotoPage(1, false);
        waitFor(() -> view.getCurrentPage() == 1);
        assertNull(server.positions.get("a.pdf"));
        reader.get().onBackPressed();
        reader.pause().stop().destroy();
        waitFor(() -> server.positions.get("a.pdf") != null);
        assertEquals(1, server.positions.get("a.pdf").getInt("page"));
        waitFor(() -> AppHub.getInstance().getContext().getString(R.string.cloud_synreadingsuccess).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWrongPasswordAddsNoAccount() throws Exception {
        signIn("wrong");
        assertTrue(cloud.fileBrowserLayout.findViewById(R.id.webview) != null);
        assertEquals(0, AppHub.getInstance().getSessionStore().query("cloudserver", null, null, null, null, null, null).getCount());
    }
}
