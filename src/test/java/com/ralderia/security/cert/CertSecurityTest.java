/*
 * Drives the reader's certificate-encryption flow under Robolectric. Each test writes certificate
 * files to emulated external storage, opens a PDF in the reader and clicks Protect item (1, 1).
 * All certificates are self-signed with one shared RSA key pair, so a PFX written after a .cer
 * holds the private key that matches it. The helpers openChooser, check and typePassword step
 * through the dialogs and idle the main looper, so click handlers and toasts have run before each
 * assertion. Results are checked through the latest toast and by loading the file on disk with
 * PDFBox, with and without the PFX key.
 */
package com.ralderia.security.cert;

import static com.ralderia.app.TestApp.clickMenu;
import static com.ralderia.app.TestApp.dialogView;
import static com.ralderia.app.TestApp.document;
import static com.ralderia.app.TestApp.waitFor;
import static com.ralderia.app.TestApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.TestApp;
import com.ralderia.config.BillingConfig;
import com.ralderia.iab.AppSku;
import com.ralderia.security.cert.certlist.CertInfo;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Certificate security through the reader's Protect menu: behind the PUBKEY purchase the chooser
 * lists the certificate files on storage, and the PDF is encrypted to the chosen .cer; a PFX is
 * not read, as the crypto library that reads it has no licence.
 */
@RunWith(RobolectricTestRunner.class)
public class CertSecurityTest {
	/**
	 * Milliseconds in a day: 2 * DAY back-dates every certificate's start so it is already valid,
	 * and now plus 30 * DAY gives one that is still live.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Shared by every test and every certificate, so a .cer written in one step and a PFX written
	 * later carry the same public key, and the PFX can open a file encrypted to the .cer.
	 */
	private static KeyPair keys;

	@Before
	public void setUp() throws Exception {
		// Restarting the app clears what the previous test left behind. The key pair is generated
		// only while the static field is still null, so every test in the run uses the same pair.
		TestApp.restart();
		if (keys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		}
	}

	@After
	public void tearDown() {
		// Puts the billing flag back to false after each test, so every test starts on the same
		// billing path.
		BillingConfig.useAmazonBilling = false;
	}

	/**
	 * Builds a self-signed X.509 v3 certificate with the same issuer and subject name and serial
	 * 1. It is valid from two days ago until notAfter, carries a critical key-usage extension of
	 * the given bit mask, and is signed with SHA256withRSA by the shared private key. For example,
	 * notAfter = now - DAY gives an expired certificate, and a mask of digitalSignature alone
	 * gives one that is unfit for encryption.
	 */
	private static X509Certificate cert(long notAfter, int usage) throws Exception {
		X500Name name = new X500Name("CN=Tester");
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
				new Date(System.currentTimeMillis() - 2 * DAY), new Date(notAfter), name, keys.getPublic());
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(usage));
		return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
	}

	private static File storageFile(String name) {
		// Resolves the name under the emulated external storage root and creates its parent
		// directories, so the FileOutputStream that follows has a directory to write into.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		return file;
	}

	/** me.pfx (password "pfx1") holds a certificate fit for encryption. */
	private static File makePfx() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		// A PKCS12 store has to be loaded before entries can be set, here as an empty store from a
		// null stream.
		store.load(null, null);
		// The key entry and the store file use the same password, so one password both opens the
		// file and unlocks the key. The certificate is valid for 30 days and allows key and data
		// encipherment.
		store.setKeyEntry("me", keys.getPrivate(), "pfx1".toCharArray(),
				new Certificate[] {cert(System.currentTimeMillis() + 30 * DAY, KeyUsage.keyEncipherment | KeyUsage.dataEncipherment)});
		File file = storageFile("me.pfx");
		try (OutputStream out = new FileOutputStream(file)) {
			store.store(out, "pfx1".toCharArray());
		}
		return file;
	}

	private static void makeCer(String name, long notAfter, int usage) throws Exception {
		// Writes the DER encoding of a fresh certificate as a raw .cer file. The name is used
		// exactly as given, so OLD.CER keeps its upper-case extension.
		try (OutputStream out = new FileOutputStream(storageFile(name))) {
			out.write(cert(notAfter, usage).getEncoded());
		}
	}

	private static File openPdf() throws Exception {
		// Writes a blank PDF, opens it in the reader and blocks until the document model has
		// loaded. The file is returned so the test can read it back from disk.
		File file = TestApp.blankPdf();
		TestApp.startReader(file);
		waitFor(() -> document() != null);
		return file;
	}

	/** Opens the chooser and waits until the search of storage has ended; returns its list. */
	private static ListView openChooser() throws Exception {
		// Menu group 1, item 1 is certificate encryption under Protect.
		clickMenu(1, 1);
		// Waiting for the note string, rather than for any dialog, ensures the chooser has
		// finished its search before its list is returned.
		waitFor(() -> dialogView() != null && withText(dialogView(), R.string.rv_certlist_note) != null);
		return dialogView().findViewById(R.id.rv_security_cerlist_lv);
	}

	/** Checks the row of the file name as a click on its check box does. */
	private static void check(ListView list, String name) {
		// Every row whose file name matches is clicked, so rows that share a name would each be
		// toggled. Each row view comes from the adapter's getView with no convertView, so it is a
		// fresh view bound to that position.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((CertInfo) list.getAdapter().getItem(i)).fileName.equals(name))
				list.getAdapter().getView(i, null, list).findViewById(R.id.rv_security_cerlist_item_cb).performClick();
		}
		// Runs what the click posted, such as a toast or a PFX password prompt, before the caller
		// asserts.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static void typePassword(String password) {
		// The prompt is taken to be the current dialog view, so this must be called while the
		// password dialog is the top one.
		View prompt = dialogView();
		((EditText) prompt.findViewById(R.id.fx_dialog_edittext)).setText(password);
		prompt.findViewById(R.id.fx_dialog_ok).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidCertificateEncryptIsRefused() throws Exception {
		// A PFX is placed on storage so the chooser would have a file to list if it opened.
		makePfx();
		File file = openPdf();
		// No setPaid call comes first, so the PUBKEY purchase is not owned.
		clickMenu(1, 1);
		// No condition marks the refusal, so the loop gives background work about 200 ms, idling
		// the looper twenty times.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		// Either no dialog is showing, or the one showing is not the certificate list.
		assertTrue(dialogView() == null || withText(dialogView(), R.string.rv_security_cerlist_title) == null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rv_billing_purchase_failed), ShadowToast.getTextOfLatestToast());
		// The file on disk must still be unencrypted.
		try (PDDocument saved = Loader.loadPDF(file)) {
			assertFalse(saved.isEncrypted());
		}
	}

	/**
	 * Encrypted to a .cer alone, the file opens only with its key, which is not here: the reader
	 * closes the document and can't open the file again.
	 */
	@Test
	public void paidEncryptToACerThenTheFileNeedsItsKey() throws Exception {
		// A .cer valid for 30 days whose only key usage is data encipherment.
		makeCer("you.cer", System.currentTimeMillis() + 30 * DAY, KeyUsage.dataEncipherment);
		File file = TestApp.blankPdf();
		// The activity is kept so the test can watch it finish after the encryption.
		Activity reader = TestApp.startReader(file).get();
		waitFor(() -> document() != null);
		// The PUBKEY SKU is marked as owned only after the document has loaded, and the chooser
		// opens behind it.
		TestApp.setPaid(AppSku.PUBKEY);
		ListView list = openChooser();
		// The chooser's view is held so its OK button can be found after check has idled the
		// looper.
		View chooser = dialogView();
		check(list, "you.cer");
		withText(chooser, R.string.fx_string_ok).performClick();
		// Once the file is encrypted, the reader finishes itself and shows the open-failed toast.
		waitFor(reader::isFinishing);
		String openFailed = RuntimeEnvironment.getApplication().getString(R.string.rv_document_open_failed);
		assertEquals(openFailed, ShadowToast.getTextOfLatestToast());

		// Loading with no key material must throw an IOException. Reaching the body fails the
		// test.
		try (PDDocument saved = Loader.loadPDF(file)) {
			throw new AssertionError("opened without the certificate");
		} catch (IOException e) {
			// expected
		}
		// makePfx writes the private key that matches you.cer, because both come from the shared
		// key pair. PDFBox can therefore decrypt the file from the keystore stream and its
		// password, and the single page shows the content survived.
		try (FileInputStream key = new FileInputStream(makePfx()); PDDocument saved = Loader.loadPDF(file, "pfx1", key, null)) {
			assertEquals(1, saved.getNumberOfPages());
		}
		// Clears the toasts so the next assertion sees only the toast from the second open.
		ShadowToast.reset();
		// A second start of the reader also finishes with the open-failed toast, which shows the
		// encryption stayed on the file.
		Activity again = TestApp.startReader(file).get();
		waitFor(again::isFinishing);
		assertEquals(openFailed, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chooserRefusesExpiredUnfitAndPfxCertificates() throws Exception {
		makePfx();
		makeCer("OLD.CER", System.currentTimeMillis() - DAY, KeyUsage.dataEncipherment);
		makeCer("sign.cer", System.currentTimeMillis() + 30 * DAY, KeyUsage.digitalSignature);
		openPdf();
		TestApp.setPaid(AppSku.PUBKEY);
		ListView list = openChooser();
		View chooser = dialogView();
		// The chooser lists all three files, including the expired and the unfit ones; each is
		// refused only when it is checked.
		assertEquals(3, list.getAdapter().getCount());
		Context app = RuntimeEnvironment.getApplication();

		// OLD.CER expired yesterday, so checking it shows the out-of-date toast.
		check(list, "OLD.CER");
		assertEquals(app.getString(R.string.rv_security_cerlist_outdate), ShadowToast.getTextOfLatestToast());
		// sign.cer allows only digitalSignature, so it is refused as the wrong type for public-key
		// encryption.
		check(list, "sign.cer");
		assertEquals(app.getString(R.string.rv_security_cerlist_pubkey_invalidtype), ShadowToast.getTextOfLatestToast());
		// The crypto library that reads a PFX has no licence: its right password is refused too.
		check(list, "me.pfx");
		// Checking the PFX first opens a password prompt, which this answers.
		typePassword("pfx1");
		assertEquals(app.getString(R.string.rv_security_certfrompfx_failed), ShadowToast.getTextOfLatestToast());
		// Since every selection was refused, OK on the chooser stays disabled.
		assertFalse(withText(chooser, R.string.fx_string_ok).isEnabled());
	}
}
