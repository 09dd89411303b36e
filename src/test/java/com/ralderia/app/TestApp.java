package com.ralderia.app;

import android.app.Application;
import android.os.Looper;

import com.ralderia.app.util.ClickThrottle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Each test runs as a new process of a new install would: Robolectric keeps static state between
 * tests, so the hub is made anew, the click throttle forgets its last click and AppMain is created
 * again; and Robolectric reports an install
 * time of 0, where a device that has just installed the app reports the time of the install.
 */
public final class TestApp {
    private TestApp() {
    }

    public static void restart() throws Exception {
        Field instance = AppHub.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Constructor<AppHub> constructor = AppHub.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        instance.set(null, constructor.newInstance());
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        RuntimeEnvironment.getApplication().onCreate();
        installedDaysAgo(0);
    }

    public static void installedDaysAgo(int days) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
    }

    /**
     * Runs the main looper, its clock going on, until done holds; the engine works on worker
     * threads, and smooth scrolls run on the clock.
     */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
