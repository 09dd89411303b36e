/*
 * Runs a small HTTP server on loopback on a port the system picks, points the statistic.host
 * system property at it and drives MainActivity to check what the statistics collector uploads.
 * Each request to the receive path is queued with its UA header and body, then answered with the
 * JSON in reply. Tests change reply to make the collector see success or error. startAndAnswer
 * handles the consent dialog, nextUpload waits for a request and lets the app handle the reply,
 * and assertNothingSent waits half a second for silence. Consent is read back from preferences,
 * and the offline test watches the backlog file in app storage.
 */
package com.ralderia.statistic;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.app.config.AppConstants;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.statistic.zaltero.StatisticCollector;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Usage statistics as MainActivity drives them, sent to a collector run here on loopback
 * (the "statistic.host" setting points the app at it).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
    private HttpServer server;
    private String host;
    /** Each upload: its X-ZalteroCloud-UA header and the JSON array it carried. */
    private final BlockingQueue<String[]> uploads = new LinkedBlockingQueue<>();
    /**
     * volatile because the server's handler thread reads it while the test thread changes it.
     */
    private volatile String reply = "{\"msg\":\"SUCCESS\"}";

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apimgt-web/log/receive/v1", exchange -> {
            // The whole request body is read before the reply is sent.
            uploads.add(new String[] {exchange.getRequestHeaders().getFirst("X-ZalteroCloud-UA"),
                    new String(exchange.getRequestBody().readAllBytes(), UTF_8)});
            byte[] out = reply.getBytes(UTF_8);
            // Status 200 with a fixed length equal to the bytes written next.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // setProperty returns the previous value, which is kept so tearDown can restore it.
        host = System.setProperty("statistic.host", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Stops the server with no grace period for exchanges still in progress.
        server.stop(0);
        // the runs' own setting (pom) comes back, so no later test reaches the code's address
        System.setProperty("statistic.host", host == null ? "127.0.0.1:9" : host);
    }

    private static StatisticCollector statistics() {
        return AppHub.getInstance().getStatistics();
    }

    /** Starts MainActivity and answers the consent dialog that its first start shows. */
    private ActivityController<MainActivity> startAndAnswer(boolean agree) {
        // setup runs create, start and resume. On the first start the collector's consent dialog
        // must be showing.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(statistics().getDialog().getDialog().isShowing());
        (agree ? statistics().getDialog().getDialogView().getRightButton()
                : statistics().getDialog().getDialogView().getLeftButton()).performClick();
        // Processes the click so the consent dialog fragment is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("DS_dialogFragment"));
        return main;
    }

    /** The next upload's records, after its reply has been handled. */
    private JSONArray nextUpload() throws Exception {
        // Polls up to 2000 times at 10 ms each, so it waits about 20 seconds before failing with
        // nothing sent.
        String[] upload = null;
        for (int i = 0; i < 2000 && upload == null; i++) {
            upload = uploads.poll(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull("nothing sent", upload);
        // The UA header must start with the fixed prefix and contain a uuid part; the header
        // itself is the failure message.
        assertTrue(upload[0], upload[0].startsWith("ZalteroCloud/1.0(") && upload[0].contains(";uuid("));
        // After the request arrives, about a second of sleeps with looper idles lets the app act
        // on the reply before the test looks.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JSONArray(upload[1]);
    }

    private void assertNothingSent() throws Exception {
        // Half a second with no upload counts as nothing sent.
        assertNull(uploads.poll(500, TimeUnit.MILLISECONDS));
    }

    private static String consent() {
        // The default none marks a consent that was never stored.
        return AppHub.getInstance().getPrefs().getString(AppConstants.PREFS_NAME, "data_statistic", "none");
    }

    @Test
    public void agreeStoresConsentAndSendsUpdateNotice() throws Exception {
        startAndAnswer(true);
        assertEquals("true", consent());
        // The first upload after agreeing carries exactly one update_notice record.
        JSONArray records = nextUpload();
        assertEquals(1, records.length());
        assertEquals("update_notice", records.getJSONObject(0).getString("tracktype"));

        // A second start shows no consent dialog and sends nothing new.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("DS_dialogFragment"));
        assertNothingSent();
    }

    @Test
    public void disagreeSendsNothing() throws Exception {
        // Even a full close after disagreeing uploads nothing.
        startAndAnswer(false).pause().stop().destroy();
        assertEquals("false", consent());
        assertNothingSent();
    }

    @Test
    public void closeSendsOpenAndCloseTimes() throws Exception {
        ActivityController<MainActivity> main = startAndAnswer(true);
        // Drains the update notice first so the next upload is the close record.
        nextUpload();
        main.pause().stop().destroy();

        JSONObject close = nextUpload().getJSONObject(0);
        assertEquals("reader_reader_open_close", close.getString("tracktype"));
        JSONObject trigger = close.getJSONObject("trigger");
        // The record's times equal the collector's own start and end strings.
        assertEquals(statistics().getStartTime(), trigger.getString("open_time"));
        assertEquals(statistics().getEndTime(), trigger.getString("close_time"));
        // The format is four-digit year, month, day, then hours, minutes and seconds.
        assertTrue(trigger.getString("open_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // active_time is sent as a string holding a non-negative number.
        assertTrue(Long.parseLong(trigger.getString("active_time")) >= 0);
    }

    @Test
    public void offlineRecordsAreKeptAndSentLater() throws Exception {
        Context app = AppHub.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the app treats itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        File backlog = new File(app.getFilesDir(), "statistic.info");

        // The whole first session runs offline, so nothing is sent and its records stay in
        // statistic.info.
        startAndAnswer(true).pause().stop().destroy();
        assertNothingSent();
        assertTrue(backlog.exists());

        // Back online: a refused upload keeps the backlog, an accepted one clears it.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Error reply: the backlog upload is sent, but the file remains afterwards.
        reply = "{\"msg\":\"ERROR\"}";
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two records from the offline session: the update notice and the open and close record.
        assertEquals(2, nextUpload().length());
        assertTrue(backlog.exists());

        // Success reply: the backlog goes out in order and the file is removed.
        reply = "{\"msg\":\"SUCCESS\"}";
        Robolectric.buildActivity(MainActivity.class).setup();
        JSONArray records = nextUpload();
        assertEquals("update_notice", records.getJSONObject(0).getString("tracktype"));
        assertEquals("reader_reader_open_close", records.getJSONObject(1).getString("tracktype"));
        assertFalse(backlog.exists());
    }
}
