/*
 * Runs the Wi-Fi transfer feature end to end under Robolectric with real HTTP requests over
 * loopback. setUp picks a free local port, stores it as the "prefServerPort" preference and writes
 * a small "a b.pdf" into a "My Docs" folder on external storage. startFromScreen clicks the start
 * button, takes the service Intent the activity sent and starts WIFI_HTTPService with it by hand,
 * because Robolectric only records started services. tearDown destroys any service still held so
 * its server does not outlive the test; a test that has already destroyed it sets the field to
 * null.
 */
package com.Zaltero.cloud.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Wi-Fi transfer: WIFI_AWSActivity's button starts WIFI_HTTPService, whose server lists and sends
 * the device's files; fetched over loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {
    private Application app;
    private int port;
    private ServiceController<WIFI_HTTPService> service;

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        app = RuntimeEnvironment.getApplication();
        // Port 0 makes the OS pick a free port; the socket is closed when the try block ends so
        // that the service can bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The port is stored as a string, and commit writes synchronously, so the value is in
        // place before the service starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefServerPort", "" + port).commit();
        File docs = new File(Environment.getExternalStorageDirectory(), "My Docs");
        docs.mkdirs();
        // The space in the name makes the listing and file URLs carry %20, which the tests match
        // exactly.
        Files.write(new File(docs, "a b.pdf").toPath(), "%PDF-1.4 test".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Clicks start and starts the service from the intent the activity sent, as Android would. */
    private ActivityController<WIFI_AWSActivity> startFromScreen() {
        ActivityController<WIFI_AWSActivity> screen = Robolectric.buildActivity(WIFI_AWSActivity.class).setup();
        screen.get().findViewById(R.id.btnStartStop).performClick();
        // Takes the Intent the button sent and checks it targets WIFI_HTTPService before building
        // the service from it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WIFI_HTTPService.class.getName(), started.getComponent().getClassName());
        // create then startCommand with flags 0 and start id 1 stand in for Android delivering the
        // start.
        service = Robolectric.buildService(WIFI_HTTPService.class, started).create().startCommand(0, 1);
        return screen;
    }

    private static HttpURLConnection get(int port, String path) throws IOException {
        // openConnection does not connect yet; the request is sent on the first getResponseCode or
        // getInputStream call.
        return (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
    }

    private static String fetch(int port, String path) throws IOException {
        // For an error status such as 404, getInputStream throws instead of returning a body, so
        // the 404 checks use getResponseCode.
        try (InputStream in = get(port, path).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void startButtonServesFileListAndFileThenStopButtonStops() throws Exception {
        WIFI_AWSActivity activity = startFromScreen().get();
        Button button = activity.findViewById(R.id.btnStartStop);
        assertEquals(activity.getString(R.string.wifi_btn_lable_running), button.getText().toString());
        String address = ((TextView) activity.findViewById(R.id.textview_address)).getText().toString();
        // The address shown must be an http URL ending in the chosen port, for example ":"
        // followed by the number picked in setUp.
        assertTrue(address, address.startsWith("http://") && address.endsWith(":" + port));

        // The root listing links to the folder with the space encoded and a trailing slash, and
        // the folder listing links to the file inside it.
        assertTrue(fetch(port, "/").contains("href=\"/My%20Docs/\""));
        assertTrue(fetch(port, "/My%20Docs/").contains("href=\"/My%20Docs/a%20b.pdf\""));
        assertEquals("%PDF-1.4 test", fetch(port, "/My%20Docs/a%20b.pdf"));

        // A second click of the same button stops the service and resets its label.
        button.performClick();
        assertEquals(WIFI_HTTPService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.wifi_btn_lable_default), button.getText().toString());
        // Robolectric only records the stop, so the service is destroyed here before checking that
        // the port no longer accepts connections.
        service.destroy();
        service = null;
        try {
            fetch(port, "/");
            fail("server still answers after stop");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void missingOrOutsideFilesAreNotFoundAndLeavingTheScreenStops() throws Exception {
        ActivityController<WIFI_AWSActivity> screen = startFromScreen();
        assertEquals(404, get(port, "/My%20Docs/none.pdf").getResponseCode());
        // A path whose dot segments climb above the served root answers 404 instead of listing
        // anything outside it.
        assertEquals(404, get(port, "/My%20Docs/../../").getResponseCode());

        // Pausing and stopping the screen must stop the service, checked by the recorded stop and
        // by WifiUtil.isServerRunning.
        screen.pause().stop();
        assertEquals(WIFI_HTTPService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(WifiUtil.isServerRunning(app));
    }
}
