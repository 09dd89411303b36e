/*
 * Checks start-up as Android runs it. The application Robolectric creates is AppMain, and AppHub's
 * context is that same object. Setting up MainActivity lays out its drawer and container,
 * registers the activity with the home manager and shows no alert dialog.
 */
package com.ralderia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.home.imp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start as Android runs it: AppMain, then MainActivity, behind the trial licence.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Resets the app before each test, so earlier tests leave no activity or dialog behind.
        TestApp.restart();
    }

    @Test
    public void appMainThenMainActivityShowsHomeWithinTrial() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppMain);
        assertSame(RuntimeEnvironment.getApplication(), AppHub.getInstance().getContext());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawer = activity.findViewById(R.id.drawer_layout);
        assertNotNull(drawer);
        assertNotNull(activity.findViewById(R.id.container));
        assertSame(activity, AppHub.getInstance().getHomeManager().getActivity());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // A null latest alert dialog means no dialog, such as a licence prompt, appeared during
        // start-up.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
