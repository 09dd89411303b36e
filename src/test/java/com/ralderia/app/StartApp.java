package com.ralderia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ralderia.home.imp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubs.DropboxServer;
import stubs.KuaiPanServer;
import stubs.ReviewServer;
import stubs.SsoServer;

/**
 * The start command (README): starts AppMain and MainActivity under Robolectric, opens -Dpdf
 * through the home manager's open path if given, or starts the activity named by -Dscreen, and
 * writes a PNG of the window to -Dpng (default target/screen.png). -Dservers=<folder> first starts
 * the stand-in servers (Dropbox, KuaiPan, Zaltero Cloud, shared review) on 127.0.0.1, keeping their files there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.installedDaysAgo(0);
        String servers = System.getProperty("servers");
        if (servers != null && !servers.isEmpty()) {
            new DropboxServer(new File(servers, "dropbox")).start();
            new KuaiPanServer(new File(servers, "kuaipan")).start();
            new ReviewServer().start();
            new SsoServer().start();
            System.out.println("StartApp: stand-in servers on 127.0.0.1:443, files in " + new File(servers).getAbsolutePath());
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        String pdf = System.getProperty("pdf");
        String screen = System.getProperty("screen");
        Intent next = null;
        if (pdf != null && !pdf.isEmpty()) {
            AppHub.getInstance().getHomeManager().openFile(new File(pdf).getAbsolutePath());
            next = Shadows.shadowOf(shown).getNextStartedActivity();
        } else if (screen != null && !screen.isEmpty()) {
            next = new Intent().setClassName(shown, screen);
        }
        if (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, next).setup().get();
        }
        View decor = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Screens load and render on worker threads that post back to the main looper: draw and
        // idle a while so the shot shows their result.
        for (int i = 0; i < 100; i++) {
            decor.draw(new Canvas(bitmap));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + shown.getClass().getName() + " shown, screenshot written to " + png);
    }
}
