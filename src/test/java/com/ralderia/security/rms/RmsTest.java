package com.ralderia.security.rms;

import static com.ralderia.app.TestApp.document;
import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.R;
import com.microsoft.rightsmanagement.ui.EmailActivity;
import com.microsoft.rightsmanagement.ui.PolicyPickerActivity;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.license.LicenseManager;
import com.ralderia.license.LicenseProvider;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.view.menu.MenuGroup;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Consumer;

/**
 * Rights management through the reader's Protect menu, on the stand-in RMS SDK: behind the RMS
 * licence, a PDF is protected with a template and becomes a .ppdf, which opens again and can be
 * made a plain PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class RmsTest {
	private LicenseProvider unlicensed;

	/** No licence provider grants the RMS plug-in; only a test swaps in one that does. */
	private Object licenceFactory() throws Exception {
		Field instance = LicenseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		return instance.get(null);
	}

	private void setProvider(LicenseProvider provider) throws Exception {
		Field field = licenceFactory().getClass().getDeclaredField("provider");
		field.setAccessible(true);
		if (unlicensed == null)
			unlicensed = (LicenseProvider) field.get(licenceFactory());
		field.set(licenceFactory(), provider);
	}

	@Before
	public void setUp() throws Exception {
		setProvider(new LicenseProvider() {
			@Override
			public boolean requiresActivation(Activity activity) {
				return true;
			}
		});
		TestApp.restart();
		AppHub.getInstance().getNavigator().setCurrentUserId(null);
	}

	@After
	public void tearDown() throws Exception {
		setProvider(unlicensed);
	}

	private static File makePdf() throws Exception {
		File pdf = File.createTempFile("rms", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			doc.addPage(new PDPage());
			doc.save(pdf);
		}
		return pdf;
	}

	private static void click(View view) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Runs the RMS screen the reader started for a result, and hands its result back. */
	private static void answer(Activity reader, Class<? extends Activity> screen, Consumer<Activity> user) {
		ShadowActivity.IntentForResult started = Shadows.shadowOf(reader).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, started.intent).setup().get();
		user.accept(activity);
		Shadows.shadowOf(reader).receiveResult(started.intent, Shadows.shadowOf(activity).getResultCode(),
				Shadows.shadowOf(activity).getResultIntent());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pick(Activity reader, int row) {
		answer(reader, PolicyPickerActivity.class, picker -> {
			ListView list = find(picker.getWindow().getDecorView(), ListView.class);
			list.performItemClick(null, row, row);
		});
	}

	/** Confirms the encrypt or remove dialog that the flow ends in. */
	private static void confirm(Activity reader) throws Exception {
		waitFor(() -> ((FragmentActivity) reader).getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ENCRYPT") != null);
		DialogFragment dialog = (DialogFragment) ((FragmentActivity) reader).getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ENCRYPT");
		click(TestApp.withText(dialog.getDialog().getWindow().getDecorView(), R.string.fx_string_ok));
	}

	private static View rmsItem() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		MenuGroup group = AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().getMenuGroup(1);
		return group != null && group.getItem(2) != null ? group.getItem(2).getView() : null;
	}

	private static void close(ActivityController<RD_ReadActivity> reader) {
		reader.get().finish();
		reader.pause().stop().destroy();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void protectWithTemplateThenOpenPpdfThenUnprotect() throws Exception {
		File pdf = makePdf();
		File ppdf = new File(pdf.getPath().replaceAll("\\.pdf$", ".ppdf"));

		ActivityController<RD_ReadActivity> reader = TestApp.startReader(pdf);
		waitFor(() -> document() != null);
		click(rmsItem());
		answer(reader.get(), EmailActivity.class, email -> {
			find(email.getWindow().getDecorView(), EditText.class).setText("ann@example.com");
			find(email.getWindow().getDecorView(), Button.class).performClick();
		});
		pick(reader.get(), 2);
		confirm(reader.get());
		waitFor(() -> "MicrosoftRms".equals(document().getFileDescriptor().title));
		close(reader);

		waitFor(() -> ppdf.isFile() && !pdf.exists());
		assertEquals("RMSPFILE", new String(Files.readAllBytes(ppdf.toPath()), 0, 8, "US-ASCII"));

		reader = TestApp.startReader(ppdf);
		waitFor(() -> document() != null);
		assertEquals(2, document().getPageCount());
		click(rmsItem());
		pick(reader.get(), 0);
		confirm(reader.get());
		waitFor(() -> document().getFileDescriptor().viewMode == 1);
		close(reader);

		waitFor(() -> pdf.isFile() && !ppdf.exists());
		try (PDDocument saved = Loader.loadPDF(pdf)) {
			assertFalse(saved.isEncrypted());
			assertEquals(2, saved.getNumberOfPages());
		}
	}

	@Test
	public void withoutTheRmsLicenceTheMenuHasNoRmsItem() throws Exception {
		setProvider(unlicensed);
		TestApp.restart();
		TestApp.startReader(makePdf());
		waitFor(() -> document() != null);
		assertNull(rmsItem());
	}

	@Test
	public void aPpdfThatIsNotProtectedContentDoesNotOpen() throws Exception {
		AppHub.getInstance().getNavigator().setCurrentUserId("ann@example.com");
		File ppdf = File.createTempFile("rms", ".ppdf");
		Files.write(ppdf.toPath(), "RMSPFILE and then no policy".getBytes("US-ASCII"));
		ActivityController<RD_ReadActivity> reader = TestApp.startReader(ppdf);
		waitFor(() -> reader.get().isFinishing());
		assertNull(document());
		assertTrue(ppdf.isFile());
	}
}
