/*
 * Runs MainActivity's start against the trial licence and checks the first-open time stored on the
 * first line of a hidden file under external storage. An install 100 days old shows the
 * trial-expired dialog and records the install time, and a later fresh install keeps that earlier
 * time and still shows a dialog. The second test swaps LicenseManager's static instance, via
 * reflection, for one built by LicenseProviderFactory with remote licensing on, and checks the
 * refusal dialog and the single request sent. Its finally block restores the flag and the saved
 * instance and stops the server.
 */
package com.ralderia.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.config.BillingConfig;
import com.ralderia.home.imp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stubs.LicenseServer;

/**
 * The trial licence (LicenseChecker, selected by BillingConfig) as MainActivity's start runs it.
 * StartTest covers the start within the 90 days. The remote activation runs against the
 * refusing stand-in server (stubs.LicenseServer).
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    private File trialFile;

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        // Marks external storage mounted so the start can write and read the trial file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        trialFile = new File(Environment.getExternalStorageDirectory(),
                ".android/.data/." + AppHub.getInstance().getContext().getPackageName() + "/.lcactivate.data");
    }

    /**
     * The package's first install time, whose decimal string the first test expects as the file's
     * first line.
     */
    private static long installTime() throws Exception {
        return AppHub.getInstance().getContext().getPackageManager()
                .getPackageInfo(AppHub.getInstance().getContext().getPackageName(), 0).firstInstallTime;
    }

    private String firstOpenTime() throws Exception {
        return Files.readAllLines(trialFile.toPath()).get(0);
    }

    @Test
    public void trialFileKeepsFirstOpenTimeOverReinstall() throws Exception {
        // 100 days lies past the 90-day trial, so the start must show the expired dialog.
        TestApp.installedDaysAgo(100);
        Robolectric.buildActivity(MainActivity.class).setup();
        String firstOpen = String.valueOf(installTime());
        assertEquals(firstOpen, firstOpenTime());
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(expired.isShowing());
        assertEquals(expired.getContext().getString(R.string.rv_license_info_trial_expired), String.valueOf(Shadows.shadowOf(expired).getMessage()));
        expired.dismiss();

        // A new install does not restart the trial: the earlier time in the file wins.
        TestApp.installedDaysAgo(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(firstOpen, firstOpenTime());
        // A fresh install still gets a new dialog because the trial is measured from the time kept
        // in the file, not from the new install.
        assertNotSame(expired, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void remoteActivationIsRefusedByServer() throws Exception {
        // Keeps the current instance so the finally block can put it back for later tests.
        Field instance = LicenseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object trial = instance.get(null);
        LicenseServer server = new LicenseServer();
        server.start();
        BillingConfig.useRemoteLicense = true;
        try {
            // The factory runs after useRemoteLicense is set, so the new instance is the remote
            // one.
            instance.set(null, LicenseProviderFactory.create());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            String refusal = activity.getString(R.string.rv_license_info_error_unknown);
            // Waits for the refusal text itself rather than any dialog, because the server's
            // answer arrives asynchronously.
            TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && refusal.equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // Exactly one request, the first activation call, reaches the server.
            assertEquals("[GET /mobile/rms.php?do=first]", server.requests.toString());
        } finally {
            BillingConfig.useRemoteLicense = false;
            instance.set(null, trial);
            server.stop();
        }
    }
}
