/*
 * Drives the reader's password security under Robolectric and checks the file on disk with PDFBox.
 * makePdf writes a one-page PDF, protected with user and owner passwords when a user password is
 * given. The tests open it in the reader, mark the PASSWORD SKU as paid and click Protect items by
 * group and index. Two helpers find the password fields: passwordEdit through the tag on a row,
 * and firstEdit by a depth-first search for the first visible EditText. One test skips the UI and
 * sends a SET_SECURITY event straight to the document model to check the failure path.
 */
package com.ralderia.security.standard;

import static com.ralderia.app.TestApp.clickMenu;
import static com.ralderia.app.TestApp.dialogView;
import static com.ralderia.app.TestApp.document;
import static com.ralderia.app.TestApp.waitFor;
import static com.ralderia.app.TestApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.TestApp;
import com.ralderia.config.BillingConfig;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.iab.AppSku;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Password security through the reader's Protect menu: behind the PASSWORD purchase, add a
 * password to the open PDF and remove it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordSecurityTest {

	@Before
	public void setUp() throws Exception {
		TestApp.restart();
	}

	@After
	public void tearDown() {
		// Puts the billing flag back to false after each test.
		BillingConfig.useAmazonBilling = false;
	}

	private static File makePdf(String user, String owner) throws Exception {
		File file = File.createTempFile("pwd", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			// Fewer rights than all, or PDFBox counts the user password as the owner's.
			AccessPermission rights = new AccessPermission();
			// Denying modification keeps the rights below full, as the comment above requires.
			rights.setCanModify(false);
			if (user != null)
				doc.protect(new StandardProtectionPolicy(owner, user, rights));
			// A null user password leaves the file unencrypted. Note that StandardProtectionPolicy
			// takes the owner password first.
			doc.save(file);
		}
		return file;
	}

	private static EditText passwordEdit(View root, int tag) {
		// The tagged view sits in the same parent as its row's edit text, so the edit is found
		// through the tag's parent. A missing tag throws a NullPointerException.
		return ((View) root.findViewWithTag(tag).getParent()).findViewById(R.id.rv_password_item_edittext);
	}

	private static EditText firstEdit(View view) {
		// Depth-first, with children taken in order. The first visible EditText wins, and the
		// result is null when none is found.
		if (view instanceof EditText && view.getVisibility() == View.VISIBLE)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText edit = firstEdit(((ViewGroup) view).getChildAt(i));
				if (edit != null)
					return edit;
			}
		return null;
	}

	@Test
	public void unpaidEncryptIsRefused() throws Exception {
		// A plain PDF, and no purchase is marked.
		File file = makePdf(null, null);
		TestApp.startReader(file);
		waitFor(() -> document() != null);
		// Group 1, item 0 is password encryption.
		clickMenu(1, 0);
		// Either no dialog is showing, or it is not the standard-security one.
		assertTrue(dialogView() == null || withText(dialogView(), R.string.rv_doc_info_security_standard) == null);
		// Both the model and the file stay unencrypted.
		assertEquals(DM_Document.SECURITY_NONE, document().getSecurityType());
		try (PDDocument saved = Loader.loadPDF(file)) {
			assertFalse(saved.isEncrypted());
		}
	}

	@Test
	public void paidAddPasswordThenTheFileNeedsIt() throws Exception {
		File file = makePdf(null, null);
		Activity reader = TestApp.startReader(file).get();
		waitFor(() -> document() != null);
		TestApp.setPaid(AppSku.PASSWORD);
		clickMenu(1, 0);
		View root = dialogView();
		assertNotNull(withText(root, R.string.rv_doc_info_security_standard));
		// Switching on the open-file and owner-permission rows makes both password fields take
		// part.
		root.findViewWithTag(PasswordSettingDialog.TAG_OPEN_FILE).performClick();
		root.findViewWithTag(PasswordSettingDialog.TAG_OWNER_PERMISSION).performClick();
		// TAG_PASSWORD's field gets the open password user1 and TAG_CONFIRM_PASSWORD's gets the
		// owner password owner1, as the loads below confirm.
		passwordEdit(root, PasswordSettingDialog.TAG_PASSWORD).setText("user1");
		passwordEdit(root, PasswordSettingDialog.TAG_CONFIRM_PASSWORD).setText("owner1");
		withText(root, R.string.fx_string_ok).performClick();
		// Waits for the security type to change and for the save to clear the modified flag, so
		// the file on disk is the encrypted one.
		waitFor(() -> document().getSecurityType() == DM_Document.SECURITY_PASSWORD && !document().isModified());

		// Loading without a password must throw InvalidPasswordException.
		try (PDDocument saved = Loader.loadPDF(file)) {
			throw new AssertionError("opened without a password");
		} catch (InvalidPasswordException e) {
			// expected
		}
		// user1 opens with limited rights and owner1 with owner rights, which shows which field
		// held which password.
		try (PDDocument saved = Loader.loadPDF(file, "user1")) {
			assertFalse(saved.getCurrentAccessPermission().isOwnerPermission());
		}
		try (PDDocument saved = Loader.loadPDF(file, "owner1")) {
			assertTrue(saved.getCurrentAccessPermission().isOwnerPermission());
		}
		// The reader asks for it when the file is opened again.
		reader.finish();
		// Idling lets the finished activity tear down before the reader starts again.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		TestApp.startReader(file);
		waitFor(() -> dialogView() != null && withText(dialogView(), R.string.rd_password_prompt) != null);
	}

	@Test
	public void anEncryptThatCannotBeWrittenLeavesTheDocumentPlain() throws Exception {
		File file = makePdf(null, null);
		TestApp.startReader(file);
		waitFor(() -> document() != null);
		// A SET_SECURITY event with both passwords, a permission mask of 0 and a path in a
		// directory that does not exist, so the write cannot succeed.
		DM_Event event = new DM_Event(DM_Document.SET_SECURITY);
		event.mDatas.setValue(DM_Document.KEY_USER_PASSWORD, "user1");
		event.mDatas.setValue(DM_Document.KEY_OWNER_PASSWORD, "owner1");
		event.mDatas.setValue(DM_Document.KEY_PERMISSIONS, 0);
		event.mDatas.setValue(DM_Document.KEY_PATH, new File(file.getParent(), "missing/" + file.getName()).getPath());
		// Starts as true, so the assert passes only if the callback runs and reports false.
		boolean[] result = {true};
		document().handleJniEventForOOM(DM_Document.HANDLER_SECURITY, "Standard", event, (e, ok, page) -> result[0] = ok);
		assertFalse(result[0]);
		// The save that follows must write the document unencrypted, showing the failed encrypt
		// left no security on the model.
		document().save(null, null);
		try (PDDocument saved = Loader.loadPDF(file)) {
			assertFalse(saved.isEncrypted());
		}
	}

	@Test
	public void paidOkStaysDisabledWhileASwitchedOnPasswordIsEmpty() throws Exception {
		File file = makePdf(null, null);
		TestApp.startReader(file);
		waitFor(() -> document() != null);
		TestApp.setPaid(AppSku.PASSWORD);
		clickMenu(1, 0);
		View root = dialogView();
		root.findViewWithTag(PasswordSettingDialog.TAG_OPEN_FILE).performClick();
		root.findViewWithTag(PasswordSettingDialog.TAG_OWNER_PERMISSION).performClick();
		// The OK button is read once and then watched as the fields change.
		View ok = withText(root, R.string.fx_string_ok);
		// Owner field filled, open field empty: OK stays disabled.
		passwordEdit(root, PasswordSettingDialog.TAG_CONFIRM_PASSWORD).setText("owner1");
		assertFalse(ok.isEnabled());
		// Both fields filled: OK is enabled.
		passwordEdit(root, PasswordSettingDialog.TAG_PASSWORD).setText("user1");
		assertTrue(ok.isEnabled());
		// Clearing the owner field disables OK again.
		passwordEdit(root, PasswordSettingDialog.TAG_CONFIRM_PASSWORD).setText("");
		assertFalse(ok.isEnabled());
	}

	@Test
	public void paidRemovePasswordAfterTheOwnerPasswordThenTheFileOpensWithoutOne() throws Exception {
		// A file that needs user1 to open and owner1 for full rights.
		File file = makePdf("user1", "owner1");
		TestApp.startReader(file);
		waitFor(() -> dialogView() != null && withText(dialogView(), R.string.rd_password_prompt) != null);
		// Answers the prompt with the owner password, so the document opens with owner rights.
		firstEdit(dialogView()).setText("owner1");
		withText(dialogView(), R.string.fx_string_ok).performClick();
		waitFor(() -> document() != null);
		TestApp.setPaid(AppSku.PASSWORD);
		// Group 1, item 4 is remove password; its confirmation dialog follows.
		clickMenu(1, 4);
		waitFor(() -> dialogView() != null && withText(dialogView(), R.string.rv_doc_encrpty_standard_remove_content) != null);
		withText(dialogView(), R.string.fx_string_ok).performClick();
		// The model reports no security before anything is written.
		waitFor(() -> document().getSecurityType() == DM_Document.SECURITY_NONE);
		// Group 0, item 1 is clicked, and the poll below passes only once the file on disk loads
		// unencrypted.
		clickMenu(0, 1);
		waitFor(() -> {
			try (PDDocument saved = Loader.loadPDF(file)) {
				return !saved.isEncrypted();
			} catch (Exception e) {
				// Any load error counts as not written yet.
				return false;
			}
		});
	}
}
