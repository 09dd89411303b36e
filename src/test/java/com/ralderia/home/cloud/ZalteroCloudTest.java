package com.ralderia.home.cloud;

import static com.ralderia.home.cloud.CloudTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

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

import stubs.DropboxServer;
import stubs.SsoServer;

/**
 * The Cloud page's Zaltero Cloud device activation (CloudUtils.checkActivation), a licence check,
 * against the Zaltero Cloud stand-in (stubs/SsoServer), which answers every device not activated.
 * The service's jobs sit behind the check, so the page is seen from behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalteroCloudTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxServer socket;
    private SsoServer server;
    private CloudHomeModule cloud;

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        socket = new DropboxServer(tmp.newFolder("dropbox"));
        socket.start();
        server = new SsoServer();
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

    @Test
    public void aDeviceNotActivatedGetsNoTipsAndNoSync() {
        // the add row goes straight to the services: no tips, no sync module, no Zaltero Cloud tile
        ListView accounts = (ListView) cloud.fileBrowserLayout.findViewById(R.id.cloud_add_list);
        accounts.performItemClick(null, accounts.getAdapter().getCount() - 1, 0);
        waitFor(() -> cloud.fileBrowserLayout.findViewById(R.id.add_1_1) != null);
        assertFalse(CloudConfig.networkAvailable);
        assertNull(AppHub.getInstance().findModule("Zaltero Cloud"));
        assertEquals("Dropbox", cloud.serverList.get(0).getName());
        // the answer is kept as the device's activation
        assertFalse(AppHub.getInstance().getPrefs().getBoolean(CloudConfig.getStatePrefsName(), CloudHomeModule.cloudStateKey, true));
    }
}
