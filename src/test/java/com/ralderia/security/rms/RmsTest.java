package com.ralderia.security.rms;

import static com.ralderia.app.TestApp.document;
import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.view.menu.MenuGroup;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

/**
 * Rights management on the stand-in RMS SDK: a .ppdf opens in the reader with the rights its policy
 * gives the user. The RMS protect item shows only with the RMS licence (requiresActivation), which
 * the trial does not give, so it stays hidden here.
 */
@RunWith(RobolectricTestRunner.class)
public class RmsTest {
	@Before
	public void setUp() throws Exception {
		TestApp.restart();
		AppHub.getInstance().getNavigator().setCurrentUserId(null);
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

	/** What the stand-in SDK hands the callback, which it calls before create returns. */
	@SuppressWarnings("unchecked")
	private static <T> T created(Consumer<CreationCallback<T>> create) {
		Object[] made = new Object[1];
		create.accept(new CreationCallback<T>() {
			@Override
			public Context getContext() {
				return RuntimeEnvironment.getApplication();
			}

			@Override
			public void onSuccess(T item) {
				made[0] = item;
			}

			@Override
			public void onFailure(ProtectionException e) {
				throw new AssertionError(e);
			}

			@Override
			public void onCancel() {
			}
		});
		return (T) made[0];
	}

	/** A two-page .ppdf made with the stand-in SDK by bob, whose policy lets others only view it. */
	private static File makePpdf() throws Exception {
		UserPolicy policy = created(callback -> UserPolicy.create(new PolicyDescriptor("View only", List.of("VIEW")),
				"bob@example.com", null, 0, callback));
		File ppdf = File.createTempFile("rms", ".ppdf");
		try (OutputStream file = new FileOutputStream(ppdf);
				ProtectedFileOutputStream out = created(callback -> ProtectedFileOutputStream.create(file, policy, "pdf", callback))) {
			out.write(Files.readAllBytes(makePdf().toPath()));
		}
		return ppdf;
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
	public void aPpdfHasThePolicysRightsAndTheTrialHidesTheRmsItem() throws Exception {
		File ppdf = makePpdf();
		AppHub.getInstance().getNavigator().setCurrentUserId("ann@example.com");
		ActivityController<RD_ReadActivity> reader = TestApp.startReader(ppdf);
		waitFor(() -> document() != null);
		assertEquals(2, document().getPageCount());
		assertFalse(document().isOwner());
		assertFalse(document().canAddAnnot());
		assertFalse(document().canFillForm());
		assertFalse(document().canModifyContents());
		close(reader);

		AppHub.getInstance().getNavigator().setCurrentUserId("bob@example.com");
		TestApp.startReader(ppdf);
		waitFor(() -> document() != null);
		assertTrue(document().isOwner());
		assertTrue(document().canAddAnnot());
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
