package com.ralderia.app;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.R;

import com.ralderia.app.common.ResultListener;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.config.BillingConfig;
import com.ralderia.config.IconRes;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.home.imp.MainActivity;
import com.ralderia.iab.AppSku;
import com.ralderia.read.MainFrame;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.view.menu.MenuGroup;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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
        // Worker threads of the last test may still run: a message they post is dropped with the
        // reset looper (the thumbnail loader would wait for it for good), and an exception they
        // throw is printed by the crash handler, which then hands it on instead of ending the
        // process, which here holds every test.
        Field thumbnails = Class.forName("com.ralderia.view.filebrowser.adapter.CacheHolder").getDeclaredField("cache");
        thumbnails.setAccessible(true);
        Constructor<?> loader = Class.forName("com.ralderia.view.filebrowser.adapter.ThumbnailLoader").getDeclaredConstructor();
        loader.setAccessible(true);
        thumbnails.set(null, loader.newInstance());
        Class<?> crashHandler = Class.forName("com.ralderia.app.logger.CrashHandler");
        Field next = crashHandler.getDeclaredField("defaultHandler");
        next.setAccessible(true);
        java.lang.reflect.Method getInstance = crashHandler.getMethod("getInstance");
        getInstance.setAccessible(true);
        next.set(getInstance.invoke(null), (Thread.UncaughtExceptionHandler) (thread, e) -> { });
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

    /** A PDF of one blank A4 page. */
    public static File blankPdf() throws Exception {
        File file = File.createTempFile("blank", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(file);
        }
        return file;
    }

    /** A PDF of one blank A4 page, its empty user password allowing neither changes nor annotations. */
    public static File lockedPdf() throws Exception {
        File file = File.createTempFile("locked", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            AccessPermission permission = new AccessPermission();
            permission.setCanModify(false);
            permission.setCanModifyAnnotations(false);
            doc.protect(new StandardProtectionPolicy("owner", "", permission));
            doc.save(file);
        }
        return file;
    }

    /** Opens file through the home screen's open path and starts the reader it asks for. */
    public static ActivityController<RD_ReadActivity> startReader(File file) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHub.getInstance().getHomeManager().openFile(file.getAbsolutePath());
        return Robolectric.buildActivity(RD_ReadActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Starts the reader on file and waits for the document, drawing the pages until page 0 has loaded. */
    public static RD_ReadActivity openInReader(File file) throws Exception {
        RD_ReadActivity reader = startReader(file).get();
        DocumentView view = AppHub.getInstance().getReaderManager().getDocumentView();
        waitFor(() -> view.getDocument() != null);
        // a page loads when it is first drawn
        View pages = view.getContainer();
        Canvas canvas = new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            pages.draw(canvas);
            return view.getPageView(0).getPage() != null;
        });
        return reader;
    }

    /** The document open in the reader, saved now to a temp file and loaded from there with PDFBox. */
    public static PDDocument savedCopy() throws Exception {
        File out = File.createTempFile("saved", ".pdf");
        boolean[] done = new boolean[1];
        AppHub.getInstance().getReaderManager().getDocumentView().getDocument().save(out.getAbsolutePath(), new ResultListener<DM_Document, Integer, Integer>() {
            public void onProgress(long bytes) {
            }

            public void onResult(boolean success, DM_Document d, Integer err, Integer x) {
                done[0] = success;
            }
        });
        waitFor(() -> done[0]);
        return Loader.loadPDF(out);
    }

    /** Clicks the reader's File > Save once it is enabled, waits for the write and loads file with PDFBox. */
    public static PDDocument savedThroughMenu(File file) throws Exception {
        MenuGroup fileMenu = AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().getMenuGroup(0);
        fileMenu.getView().performClick();
        waitFor(() -> fileMenu.getItem(1).isEnabled());
        fileMenu.getItem(1).getView().performClick();
        waitFor(() -> !document().isModified());
        return Loader.loadPDF(file);
    }

    /** The document open in the reader. */
    public static DM_Document document() {
        return AppHub.getInstance().getReaderManager().getDocumentManager().getDocument();
    }

    /** Clicks the item of the reader's menu group (group 1 is the Protect menu). */
    public static void clickMenu(int group, int item) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().getMenuGroup(group).getItem(item).getView().performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marks sku as bought, through the Amazon store. */
    public static void setPaid(AppSku sku) {
        BillingConfig.useAmazonBilling = true;
        AppHub.getInstance().getNavigator().setPurchased(sku.toString(), true);
    }

    /** The window of the latest dialog while it shows, else null. */
    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The first view under root showing the string text, or null. */
    public static View withText(View root, int text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, RuntimeEnvironment.getApplication().getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the reader's page 0 at PDF point (x, y). */
    public static void tapPage(float x, float y) {
        DocumentView view = AppHub.getInstance().getReaderManager().getDocumentView();
        RectF spot = new RectF(x, y, x, y);
        view.convertPdfRectToPageViewRect(0, spot);
        view.convertPageViewRectToDocViewRect(0, spot);
        long now = SystemClock.uptimeMillis();
        view.getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, spot.left, spot.top, 0));
        view.getContainer().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, spot.left, spot.top, 0));
    }

    /** The image under root that shows icon, or null. */
    public static View withIcon(View root, int icon) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && ((ImageView) root).getDrawable().getConstantState() == root.getContext().getDrawable(icon).getConstantState())
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withIcon(((ViewGroup) root).getChildAt(i), icon);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Opens the property bar from the reader's toolbar and clicks the bar's item showing icon (a tool's). */
    public static void chooseTool(int icon) {
        MainFrame frame = AppHub.getInstance().getReaderManager().getMainFrame();
        frame.getToolbar().getContentView().findViewWithTag(IconRes.PROPERTY_BAR).performClick();
        withIcon(((com.ralderia.view.propertybar.imp.PropertyBar) frame.getPropertyBar()).getContentView(), icon).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
