package com.ralderia.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.app.core.Navigator;
import com.ralderia.config.BillingConfig;
import com.ralderia.home.imp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchases through BillingDispatcher, as the security features ask for them. Billing answers
 * unpaid; only tests set paid (TestApp.setPaid). The Amazon SDK's classes carry no stack map frames (built for
 * Android's dex), which the JVM's verifier refuses: robolectric.properties has Robolectric
 * instrument com.amazon, which writes them anew with frames.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private MainActivity activity;
    private Navigator navigator;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.restart();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigator = AppHub.getInstance().getNavigator();
    }

    @After
    public void tearDown() {
        BillingConfig.useAmazonBilling = false;
    }

    @Test
    public void purchaseEndsUnpaidAndGrantsNothing() {
        BillingDispatcher.purchase(activity, AppSku.PASSWORD, results::add);
        BillingDispatcher.purchase(activity, AppSku.PUBKEY, results::add);
        assertEquals(List.of(false, false), results);

        // Through Amazon with no store on the device: no answer comes, and nothing is granted.
        BillingConfig.useAmazonBilling = true;
        BillingDispatcher.purchase(activity, AppSku.PASSWORD, results::add);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, false), results);
        assertFalse(navigator.isPurchased(AppSku.PASSWORD.toString()));
        assertFalse(navigator.isPurchased(AppSku.PUBKEY.toString()));
    }
}
