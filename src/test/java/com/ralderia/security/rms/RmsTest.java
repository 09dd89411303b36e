/*
 * Checks how the reader treats rights-protected .ppdf files. makePdf builds a two-page PDF with
 * one check box, makePpdf wraps it through the rights-management SDK under a policy owned by one
 * user, and each test sets the navigator's current user before starting the reader. The document
 * model then reports owner status and annotate, fill and modify rights, which the tests compare
 * with the enabled state of the Protect menu items. created turns the SDK's callback-style create
 * calls into plain return values. Two tests drive RmsManager directly: one checks the progress
 * fragment after a failed encrypt, the other checks the key ids beginStream hands out after
 * releaseKey.
 */
package com.ralderia.security.rms;

import static com.ralderia.app.TestApp.document;
import static com.ralderia.app.TestApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.ralderia.app.AppHub;
import com.ralderia.app.TestApp;
import com.ralderia.doc.DocumentView;
import com.ralderia.read.RD_ReadActivity;
import com.ralderia.view.menu.MenuGroup;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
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
 * gives the user, and an edited one stays a .ppdf of that policy when closed. Only its owner may
 * change its protection; the RMS protect item shows only with the RMS licence (requiresActivation),
 * which the trial does not give, so it stays hidden here.
 */
@RunWith(RobolectricTestRunner.class)
public class RmsTest {
	@Before
	public void setUp() throws Exception {
		TestApp.restart();
		// Clearing the current user id stops a user set by an earlier test from counting as the
		// owner here.
		AppHub.getInstance().getNavigator().setCurrentUserId(null);
	}

	private static File makePdf() throws Exception {
		File pdf = File.createTempFile("rms", ".pdf");
		// Two blank pages, so a page count of 2 in the reader shows the whole content was
		// decrypted.
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			doc.addPage(new PDPage());
			// a check box on page 1, with its on and off looks
			PDAcroForm form = new PDAcroForm(doc);
			// The form must be set on the catalog so the reader can find the field when it loads
			// the form.
			doc.getDocumentCatalog().setAcroForm(form);
			PDCheckBox agree = new PDCheckBox(form);
			agree.setPartialName("agree");
			PDAnnotationWidget widget = agree.getWidgets().get(0);
			// PDRectangle takes lower-left x, y, then width and height, so the box spans x 100 to
			// 120 and y 600 to 620 in page units.
			widget.setRectangle(new PDRectangle(100, 600, 20, 20));
			PDAppearanceDictionary looks = new PDAppearanceDictionary();
			COSDictionary states = new COSDictionary();
			// The on state is named Yes, which is the value the fill test reads back; Off is the
			// off state.
			states.setItem(COSName.getPDFName("Yes"), new PDAppearanceStream(doc));
			states.setItem(COSName.Off, new PDAppearanceStream(doc));
			looks.setNormalAppearance(new PDAppearanceEntry(states));
			widget.setAppearance(looks);
			// Both links are made: the page lists the widget so it is drawn, and the form lists
			// the field that holds its value.
			doc.getPage(0).getAnnotations().add(widget);
			form.getFields().add(agree);
			doc.save(pdf);
		}
		return pdf;
	}

	/** What the stand-in SDK hands the callback, which it calls before create returns. */
	@SuppressWarnings("unchecked")
	private static <T> T created(Consumer<CreationCallback<T>> create) {
		// A one-slot array lets the anonymous callback hand back its result, because it can only
		// capture effectively final locals.
		Object[] made = new Object[1];
		create.accept(new CreationCallback<T>() {
			@Override
			public Context getContext() {
				// The SDK takes its context from the callback, here the application.
				return RuntimeEnvironment.getApplication();
			}

			@Override
			public void onSuccess(T item) {
				made[0] = item;
			}

			@Override
			public void onFailure(ProtectionException e) {
				// Any SDK failure fails the test at once, with the cause attached.
				throw new AssertionError(e);
			}

			// A cancel leaves the slot empty, so created returns null.
			@Override
			public void onCancel() {
			}
		});
		// Unchecked cast. The result is null if onSuccess had not run by the time create returned.
		return (T) made[0];
	}

	/** A two-page .ppdf made with the stand-in SDK by bob, whose policy gives others rights. */
	private static File makePpdf(String... rights) throws Exception {
		// The rights strings are what the policy grants users other than its owner. The owner
		// keeps full rights, as the owner assertions in the first test show.
		UserPolicy policy = created(callback -> UserPolicy.create(new PolicyDescriptor("Policy", List.of(rights)),
				"bob@example.com", null, 0, callback));
		File ppdf = File.createTempFile("rms", ".ppdf");
		// try-with-resources closes in reverse order: the protected stream first, then the file
		// stream beneath it.
		try (OutputStream file = new FileOutputStream(ppdf);
				ProtectedFileOutputStream out = created(callback -> ProtectedFileOutputStream.create(file, policy, "pdf", callback))) {
			// A fresh plain PDF is written through the protected stream, so the .ppdf holds it
			// encrypted under the policy.
			out.write(Files.readAllBytes(makePdf().toPath()));
		}
		return ppdf;
	}

	private static View rmsItem() {
		// Idles first so the menu items added through the looper exist.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		MenuGroup group = AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().getMenuGroup(1);
		// Item 2 of the Protect group is the RMS item. Null when either the group or the item is
		// absent, which is the hidden case.
		return group != null && group.getItem(2) != null ? group.getItem(2).getView() : null;
	}

	/** Whether Protect > Password Encryption (0) and Certificate Encryption (1) are enabled. */
	private static boolean[] protectItemsEnabled() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		MenuGroup group = AppHub.getInstance().getReaderManager().getMainFrame().getMenuBar().getMenuGroup(1);
		// Expects group 1 and both items to exist; otherwise this throws a NullPointerException.
		return new boolean[] { group.getItem(0).isEnabled(), group.getItem(1).isEnabled() };
	}

	private static void close(ActivityController<RD_ReadActivity> reader) {
		// finish marks the activity as finishing before pause, stop and destroy run, and the idle
		// runs any work they post.
		reader.get().finish();
		reader.pause().stop().destroy();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPpdfHasThePolicysRightsAndTheTrialHidesTheRmsItem() throws Exception {
		// Users other than the owner are granted only VIEW.
		File ppdf = makePpdf("VIEW");
		AppHub.getInstance().getNavigator().setCurrentUserId("ann@example.com");
		ActivityController<RD_ReadActivity> reader = TestApp.startReader(ppdf);
		waitFor(() -> document() != null);
		// A count of 2 shows the reader decrypted the whole PDF.
		assertEquals(2, document().getPageCount());
		assertFalse(document().isOwner());
		assertFalse(document().canAddAnnot());
		assertFalse(document().canFillForm());
		assertFalse(document().canModifyContents());
		// only the owner may change its protection
		assertArrayEquals(new boolean[] { false, false }, protectItemsEnabled());
		// Closed before the user is switched, so the next start builds a fresh document.
		close(reader);

		AppHub.getInstance().getNavigator().setCurrentUserId("bob@example.com");
		TestApp.startReader(ppdf);
		waitFor(() -> document() != null);
		// For the policy's owner the same file gives owner status and annotation rights, and both
		// Protect items are enabled.
		assertTrue(document().isOwner());
		assertTrue(document().canAddAnnot());
		assertArrayEquals(new boolean[] { true, true }, protectItemsEnabled());
		assertNull(rmsItem());
	}

	@Test
	public void aFilledPpdfStaysAPpdfOfItsPolicyWhenClosed() throws Exception {
		// FILLFORM is granted, so a non-owner may toggle the check box but not annotate or modify
		// content.
		File ppdf = makePpdf("VIEW", "FILLFORM");
		AppHub.getInstance().getNavigator().setCurrentUserId("ann@example.com");
		ActivityController<RD_ReadActivity> reader = TestApp.startReader(ppdf);
		waitFor(() -> document() != null);
		// the page's field loads when the page is first drawn
		DocumentView view = AppHub.getInstance().getReaderManager().getDocumentView();
		// Draws the container onto a bitmap of its own size, redrawing until page 0 has its page
		// object.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getContainer().getWidth(), view.getContainer().getHeight(), Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			view.getContainer().draw(canvas);
			return view.getPageView(0).getPage() != null;
		});
		// Tapping inside the check box toggles it, and the wait below holds until the document
		// reports a change.
		TestApp.tapPage(110, 610);
		waitFor(() -> document().isModified());
		// The back press closes the reader, and the assertions below show the edit was written
		// back.
		reader.get().onBackPressed();
		waitFor(() -> reader.get().isFinishing());
		close(reader);
		// The edit went back into the .ppdf itself, and no plain .pdf was left beside it.
		assertTrue(ppdf.isFile());
		assertFalse(new File(ppdf.getPath().replace(".ppdf", ".pdf")).exists());

		TestApp.startReader(ppdf);
		waitFor(() -> document() != null);
		// The file is reopened as the same non-owner, so only the fill right shows.
		assertFalse(document().isOwner());
		assertTrue(document().canFillForm());
		// The saved copy holds the decrypted form, where the check box now reads Yes, its on
		// state.
		try (PDDocument saved = TestApp.savedCopy()) {
			assertEquals("Yes", saved.getDocumentCatalog().getAcroForm().getField("agree").getValueAsString());
		}
	}

	@Test
	public void aPpdfThatIsNotProtectedContentDoesNotOpen() throws Exception {
		AppHub.getInstance().getNavigator().setCurrentUserId("ann@example.com");
		File ppdf = File.createTempFile("rms", ".ppdf");
		// A .ppdf holding plain text rather than protected content; the reader must refuse it and
		// finish.
		Files.write(ppdf.toPath(), "RMSPFILE and then no policy".getBytes("US-ASCII"));
		ActivityController<RD_ReadActivity> reader = TestApp.startReader(ppdf);
		waitFor(() -> reader.get().isFinishing());
		// No document model was loaded, and the file is still there.
		assertNull(document());
		assertTrue(ppdf.isFile());
	}

	@Test
	public void aFailedEncryptedSaveDropsTheProgressAndKeepsTheUser() throws Exception {
		// Sets the current user so the test can check it is unchanged after the failure.
		AppHub.getInstance().getNavigator().setCurrentUserId("ann@example.com");
		ActivityController<RD_ReadActivity> reader = TestApp.startReader(makePdf());
		waitFor(() -> document() != null);
		// A fresh manager whose flows get a policy owned by a different user, as an encrypt would
		// set one.
		RmsManager m = new RmsManager();
		m.getFlows().setUserPolicy(created(callback -> UserPolicy.create(new PolicyDescriptor("Policy", List.of("VIEW")),
				"bob@example.com", null, 0, callback)));
		// Shows the progress fragment on the reader under TAG_FRAGMENT_PROGRESS.
		m.showProgress("x");
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(reader.get().getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_PROGRESS"));
		// Reports a failed result, with every other argument null.
		new EncryptResultListener(m, null).onResult(null, false, null);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(reader.get().getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_PROGRESS"));
		// the document was not protected, so the policy's user does not become the current one
		assertEquals("ann@example.com", AppHub.getInstance().getNavigator().getCurrentUserId());
	}

	@Test
	public void aReleasedKeyDoesNotHandOutAnOpenKeysId() throws Exception {
		// Two streams are opened under the first policy.
		UserPolicy first = created(callback -> UserPolicy.create(new PolicyDescriptor("First", List.of("VIEW")),
				"bob@example.com", null, 0, callback));
		RmsManager m = new RmsManager();
		m.getFlows().setUserPolicy(first);
		// beginStream returns an int key id for each stream it opens.
		int k1 = m.beginStream(true, null, new RmsByteBuffer());
		int k2 = m.beginStream(true, null, new RmsByteBuffer());
		// Releasing k1 leaves k2 open, so no id handed out later may equal k2.
		m.releaseKey(k1);
		// The policy changes before the next stream, so a reused k2 id would attach the second
		// policy.
		m.getFlows().setUserPolicy(created(callback -> UserPolicy.create(new PolicyDescriptor("Second", List.of("VIEW")),
				"bob@example.com", null, 0, callback)));
		int k3 = m.beginStream(true, null, new RmsByteBuffer());
		assertNotEquals(k2, k3);
		// k2 still encrypts under the policy it was opened with
		byte[] data = "plain".getBytes("US-ASCII");
		assertArrayEquals(data, m.getFlows().decryptBytes(first, m.encryptStream(k2, data)));
	}
}
