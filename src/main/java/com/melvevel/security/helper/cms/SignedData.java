/*
 * Builds, parses and checks CMS SignedData (PKCS#7) with Bouncy Castle classes, and signs through
 * an MCrypto object. Static maps convert digest names such as "SHA256" to object identifiers and
 * back. The signing methods export the signer certificate from the MCrypto object, attach it, and
 * return the DER-encoded ContentInfo. Most reading methods follow one pattern: read the whole
 * stream, parse it, fall back to separately supplied content when the embedded content cannot be
 * drained, then match each signer to the first embedded certificate with its signer id. No method
 * shown closes the InputStream it is given, so callers must close it.
 */
package com.melvevel.security.helper.cms;

import com.melvevel.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.melvevel.bouncycastle.asn1.DERNull;
import com.melvevel.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.melvevel.bouncycastle.cms.CMSException;
import com.melvevel.bouncycastle.cms.CMSProcessableByteArray;
import com.melvevel.bouncycastle.cms.CMSSignedDataGenerator;
import com.melvevel.bouncycastle.cms.CMSSignedDataParser;
import com.melvevel.bouncycastle.cms.CMSSignerDigestMismatchException;
import com.melvevel.bouncycastle.cms.CMSTypedStream;
import com.melvevel.bouncycastle.cms.SignerInformation;
import com.melvevel.bouncycastle.util.encoders.Hex;
import com.melvevel.mpki.DigestSignature;
import com.melvevel.mpki.MCrypto;
import com.melvevel.mpki.MCryptoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Has no instance fields; each method works only on its arguments and the two static maps.
 */
public class SignedData {
	private static final String PROVIDER_NAME = "BC";
	/**
	 * Keys are exact, case-sensitive names such as "SHA1" or "RIPEMD160", and each value is the
	 * ASN1ObjectIdentifier for that name.
	 */
	private static final Map DIGEST_IDENTIFIERS;
	/**
	 * Reverse of DIGEST_IDENTIFIERS: maps dotted OID strings to the same names, and is filled from
	 * it in the static block.
	 */
	private static final Map DIGEST_NAMES;

	static {
		// Registers the provider once, at class load, so the "BC" provider name used by the parser
		// and generator calls can be resolved.
		Security.addProvider(new BouncyCastleProvider());

		DIGEST_IDENTIFIERS = new HashMap();
		DIGEST_NAMES = new HashMap();

		DIGEST_IDENTIFIERS.put("SHA1", DigestSignature.DIGEST_SHA1);
		DIGEST_IDENTIFIERS.put("SHA224", DigestSignature.DIGEST_SHA224);
		DIGEST_IDENTIFIERS.put("SHA256", DigestSignature.DIGEST_SHA256);
		DIGEST_IDENTIFIERS.put("SHA384", DigestSignature.DIGEST_SHA384);
		DIGEST_IDENTIFIERS.put("SHA512", DigestSignature.DIGEST_SHA512);

		DIGEST_IDENTIFIERS.put("MD5", DigestSignature.DIGEST_MD5);

		DIGEST_IDENTIFIERS.put("RIPEMD128", DigestSignature.DIGEST_RIPEMD128);
		DIGEST_IDENTIFIERS.put("RIPEMD160", DigestSignature.DIGEST_RIPEMD160);
		DIGEST_IDENTIFIERS.put("RIPEMD256", DigestSignature.DIGEST_RIPEMD256);

		// Must run after DIGEST_IDENTIFIERS is filled, because getDigestAlgorithmOID reads that
		// map; filling it later would make every lookup here throw.
		try {
			DIGEST_NAMES.put(getDigestAlgorithmOID("SHA1"), "SHA1");
			DIGEST_NAMES.put(getDigestAlgorithmOID("SHA224"), "SHA224");
			DIGEST_NAMES.put(getDigestAlgorithmOID("SHA256"), "SHA256");
			DIGEST_NAMES.put(getDigestAlgorithmOID("SHA384"), "SHA384");
			DIGEST_NAMES.put(getDigestAlgorithmOID("SHA512"), "SHA512");

			DIGEST_NAMES.put(getDigestAlgorithmOID("MD5"), "MD5");

			DIGEST_NAMES.put(getDigestAlgorithmOID("RIPEMD128"), "RIPEMD128");
			DIGEST_NAMES.put(getDigestAlgorithmOID("RIPEMD160"), "RIPEMD160");
			DIGEST_NAMES.put(getDigestAlgorithmOID("RIPEMD256"), "RIPEMD256");

		} catch (NoSuchAlgorithmException ex) {
			// A failed lookup is only logged, so class loading still finishes, possibly with a
			// partly filled DIGEST_NAMES.
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Parses one X.509 certificate from the file, and the finally block closes the file stream
	 * even when parsing throws; errors on close are ignored.
	 */
	private X509Certificate loadCertificate(File cerFile) throws FileNotFoundException, CertificateException {
		InputStream inStream = new FileInputStream(cerFile);
		try {
	        CertificateFactory cf = CertificateFactory.getInstance("X509");
	        X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
	        return cert;
		} finally {
			try {
				inStream.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Copies the stream one byte at a time until read returns -1, so an empty stream yields a
	 * zero-length array; the stream is left open for the caller.
	 */
	private byte[] readAllBytes(InputStream inStream) throws IOException {
		ByteArrayOutputStream btOut = new ByteArrayOutputStream();
		while (true) {
			int b = inStream.read();
			if (b == -1) break;
			btOut.write(b);
		}
		byte[] out = btOut.toByteArray();
		return out;
	}

	/**
	 * return bouncycastle asn1 object identifier specified digest algorithm name
	 * @param digestAlgorithmName  name of digest algorithm
	 * @return	bouncycastle asn1 object identifier
	 */
	public static ASN1ObjectIdentifier getASN1ObjectIdentifier(String digestAlgorithmName) throws NoSuchAlgorithmException {
		// Lookups are case-sensitive, so "sha1" finds nothing and throws NoSuchAlgorithmException
		// carrying the requested name.
		ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) DIGEST_IDENTIFIERS.get(digestAlgorithmName);
		if (oid == null) throw new NoSuchAlgorithmException(digestAlgorithmName);
		return oid;
	}

	/**
	 * return bouncycastle AlgorithmIdentifier specified digest algorithm name
	 * @param digestAlgorithmName  name of digest algorithm
	 * @return	bouncycastle AlgorithmIdentifier with relative oid setted
	 */
	public static AlgorithmIdentifier getAlgorithmIdentifier(String digestAlgorithmName) throws NoSuchAlgorithmException {
		AlgorithmIdentifier aid
				= new AlgorithmIdentifier(getASN1ObjectIdentifier(digestAlgorithmName), DERNull.INSTANCE);
		return aid;
	}

	/**
	 * return digest algorithm name specified oid string
	 * @param oid oid string of digest algorithm
	 * @return digest algorithm name
	 */
	public static String getDigestAlgorithm(String oid) {
		// Returns null for an OID that is not one of the nine registered digests.
		return (String) DIGEST_NAMES.get(oid);
	}

	/**
	 * Returns the dotted form of the identifier; an unknown name throws NoSuchAlgorithmException
	 * from getASN1ObjectIdentifier.
	 */
	public static String getDigestAlgorithmOID(String digestAlgorithmName) throws NoSuchAlgorithmException {
		ASN1ObjectIdentifier oid = getASN1ObjectIdentifier(digestAlgorithmName);
		return oid.getId();
	}

	/**
	 * Walks through one sequence: hash a file with SHA-1, build SignedData from that digest, write
	 * it to a temporary file, read back its signature value and content digest, compare both with
	 * expected values, then sign the full content; any mismatch throws and is printed by the
	 * catch.
	 */
	public static void main(String[] args) {
		try {
			File testFile = new File("/home/tester/NetBeansProjects/ExampleProject/test/test/p7/temp.xml");
			ByteArrayOutputStream btOut = new ByteArrayOutputStream();
			FileInputStream fstream = new FileInputStream(testFile);
			while (true) {
				int b = fstream.read();
				if (b == -1) break;
				btOut.write(b);
			}
			fstream.close();

			byte[] content = btOut.toByteArray();

			Digester digester = new Digester();
			byte[] digest = digester.sha1(content);

			System.out.println("digest:"+ new String(Hex.encode(digest)));
			
			MCrypto mcrypto = null;
			mcrypto.init(null);
			mcrypto.login("PIN_PLACEHOLDER");

			System.out.println("SignedData digest:"+ new String(Hex.encode(digest)));
			SignedData sd = new SignedData();
			File sigFile = new File("/tmp/p7.sig");

			X509Certificate cert = sd.loadCertificate(new File("/home/tester/certs/signer1.cer"));
			// Expected raw signature bytes, which signatureEquals compares with the value read
			// back from the written file.
			byte[] sig = Hex.decode("0eeef7ab71bdd02f7b09780aba34093dc17e2ebdc1001be5365e37825630626346d73c65dfaaed4f4b0d4dd146ae9d70a59457128b6c8c7d38aeadb14bb9e4a752605c2c437c787f253714c5725c8151b80ab1a1e3181eb45dfceaa067cd6ea41f24c628451defe1d62b6bbe02d4d9f04dc8a7a7f4f61a65b67e7603bd6fc7ab3c60bc9f506625883b6d6222e733d6bbf19b71947942d08e8ff2434579d7723b87eb75e8a6e6bb064c6feb613e3f44a7969296fb1c3be10cce1a0be6dd95e8f1cb37f937e1315459db19a1b937569d19ffa00b44a4e1a02b4ca43440082c11cb52c679dc5320188154b05e8f35476476d00cac6b2c1e2b2754bf7bf49353b1e3");

			byte[] bSigP7 = sd.generateSignedDataFromDigest(null, digest, cert);
			FileOutputStream sigOStream = new FileOutputStream("/tmp/p7.sig");
			sigOStream.write(bSigP7);
			sigOStream.flush();
			sigOStream.close();

			// Each check opens a new FileInputStream because every reading method consumes its
			// stream to the end.
			byte[] bsigValue = sd.getSignatureValue(new FileInputStream(sigFile), cert);
			System.out.println("sig hex:"+ new String(Hex.encode(bsigValue)));

			boolean isSigEqual = sd.signatureEquals(new FileInputStream(sigFile), cert, sig);
			System.out.println("isSigEqual:"+ isSigEqual);
			if (!isSigEqual) throw new Exception("sig is not equal");

			boolean isDigestEqual = sd.contentDigestEquals(new FileInputStream(sigFile), cert, digest);
			System.out.println("isDigestEqual:"+ isDigestEqual);
			if (!isDigestEqual) throw new Exception("digest is not equal");
			
			// Signs the whole content through the SHA1 default, passing false as detachedSign.
			byte[] bSigP7_2 = sd.sign(null, content, false);
			FileOutputStream sigOStream2 = new FileOutputStream("/tmp/p72.sig");
			sigOStream2.write(bSigP7_2);
			sigOStream2.flush();
			sigOStream2.close();
			
			mcrypto.logout();
			mcrypto.disconnect();

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Verifies one stored signature file with no separate content, and logs each checked exception
	 * the call can raise.
	 */
	public static void main2(String[] args) {
		try {
			if (false) throw new NoSuchProviderException();
			if (false) throw new CertificateException();

			SignedData sd = new SignedData();
			File testSignedDataFile = new File("/home/tester/下載/signedData_201304170000010.p7");
			// A null content stream means verify throws CMSNoContentException if the embedded
			// content cannot be drained.
			boolean verified2 = sd.verify(new FileInputStream(testSignedDataFile), null);
			System.out.println("verified2="+ verified2);

		} catch (CMSException ex) {
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NoSuchAlgorithmException ex) {
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (CertStoreException ex) {
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NoSuchProviderException ex) {
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (CertificateException ex) {
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SignatureDecodeException e) {
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, e);
		} catch (CMSNoContentException e) {
			Logger.getLogger(SignedData.class.getName()).log(Level.SEVERE, null, e);
		}

	}
	
	/**
	 * Checks an attached and a detached signature, first alone and then with certificate rules,
	 * lists the signer certificates, then runs the three certificate checks one at a time on the
	 * last signer listed.
	 */
	public static void main3(String[] args) {
		try {
			SignedData sd = new SignedData();
			File testFile = new File("/home/tester/連結至Netbeans Project ExampleProject/test/test/p7/signature.p7");
			File testFile2 = new File("/home/tester/連結至Netbeans Project ExampleProject/test/test/p7/temp_signature.p7");
			File contentFile = new File("/home/tester/連結至Netbeans Project ExampleProject/test/test/p7/temp.xml");

			boolean verified = sd.verify(new FileInputStream(testFile), new FileInputStream(contentFile));
			boolean verified2 = sd.verify(new FileInputStream(testFile2), null);
			System.out.println("verified:"+verified);
			System.out.println("verified2:"+verified2);

			// verifyCertificate applies these rules in array order: key usage, then issuer
			// signature, then dates.
			CertificateVerifyRule[] cvrs = new CertificateVerifyRule[] {CertificateVerifyRule.KEYUSAGE_SIGN, CertificateVerifyRule.SIGNATURE, CertificateVerifyRule.DATE};
			X509Certificate cert = sd.loadCertificate(new File("/home/tester/certs/GCA.cer"));

			boolean verified3 = sd.verifySignatureAndCertificate(new FileInputStream(testFile), new FileInputStream(contentFile), cert, cvrs);
			boolean verified4 = sd.verifySignatureAndCertificate(new FileInputStream(testFile2), null, cert, cvrs);
			System.out.println("verified3:"+verified3);
			System.out.println("verified4:"+verified4);

			List signers = sd.getSignerCertificates(new FileInputStream(testFile), new FileInputStream(contentFile));
			X509Certificate signerCert = null;
			for (int i = 0; i < signers.size(); i++) {
				signerCert = (X509Certificate) signers.get(i);
				System.out.println("signer cert:"+signerCert.getSubjectDN());
			}
			// The first failing check throws, so only its code is printed and the later checks are
			// not run.
			try {
				sd.verifyCertificateSignUsage(signerCert);
				sd.verifyCertificateSignature(signerCert, cert);
				sd.verifyCertificateDate(signerCert);
			}
			catch (CertificateVerifyException ex) {
				System.out.println(""+ ex.getCode());
			}

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * verify if digest is same as the content digest in specified p7 signhash
	 * @param p7Signature input stream of p7b signature
	 * @param cert certificate
	 * @param digest content digest
	 * @return return true if the signer's content digest is equal to digest
	 */
	public boolean contentDigestEquals(InputStream p7Signature, X509Certificate cert, byte[] digest)
			throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException,
			CertificateExpiredException, CertificateNotYetValidException {
		boolean isEqual = false;
		try {
			byte[] bSignHash;
			CMSSignedDataParser sp;
			try {
				// An IOException from reading is not caught here and reaches the caller as it is;
				// only parse failures become SignatureDecodeException.
				bSignHash = readAllBytes(p7Signature);
				sp = new CMSSignedDataParser(bSignHash);
			}
			catch (CMSException ex) {
				// The CMSException cause is not attached to the new exception.
				throw new SignatureDecodeException();
			}

			Iterator it;
			SignerInformation signer = null;
			X509Certificate certificate;
			// Certificates are taken only from those embedded in the SignedData, through the BC
			// provider.
			CertStore certStore = sp.getCertificatesAndCRLs("Collection", "BC");
			Collection c = sp.getSignerInfos().getSigners();
			it = c.iterator();
			while (it.hasNext()) {
				SignerInformation opsigner = (SignerInformation) it.next();
				Collection certCollection = certStore.getCertificates(
						opsigner.getSID());
				// A signer whose id matches no embedded certificate is skipped, so it can never be
				// selected.
				if (certCollection.isEmpty())
					continue;
				// Only the first certificate that matches the signer id is considered.
				certificate = (X509Certificate) certCollection.iterator().next();
				// The signer must pass this digest-based verify and also carry a certificate equal
				// to cert; the loop stops at the first such signer.
				if (opsigner.verify(certificate, digest, "BC")) {
					if (cert.equals(certificate)) {
						signer = opsigner;
						break;
					}
				}
			}

			if (signer != null) {
				byte[] b = signer.getSignature(); //encrypted or scrambled digest
				byte[] signedDigest = signer.getContentDigest(); //content digest of the signer
				
				// Returns true only when a signer was selected and its recorded content digest
				// matches byte for byte; otherwise the method keeps the initial false.
				isEqual = Arrays.equals(signedDigest, digest);
			}
		}
		catch (CMSSignerDigestMismatchException ex) {
		}
		return isEqual;
	}

	/**
	 * verify if digest is same as the content digest in specified p7 signhash
	 * @param p7Signature p7b signature
	 * @param cert certificate
	 * @param digest content digest
	 * @return return true if the signer's content digest is equal to digest
	 */
	public boolean contentDigestEquals(byte[] p7Signature, X509Certificate cert, byte[] digest)
			throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException,
			CertificateExpiredException, CertificateNotYetValidException {
		// Wraps the bytes so the same parsing path is used.
		return contentDigestEquals(new ByteArrayInputStream(p7Signature), cert, digest);
	}
	
	/**
	 * generate a new p7 sign hash from specified digest, algorithm, certificate
	 * @param mcrypto MCrypto instance with attached certificate private key
	 * @param digest content digest
	 * @param algorithm digest algorithm
	 * @param cert certificate
	 * @return signed hash of p7b format (includes signature & certificate & content digest) 
	 */
	public byte[] generateSignedDataFromDigest(MCrypto mcrypto, byte[] digest, String algorithm, X509Certificate cert)
			throws CMSException, MCryptoException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
			CertStoreException {
		// The digest is signed before the name is checked against DIGEST_IDENTIFIERS, so an
		// unknown algorithm is rejected only after mcrypto.sign has already run.
		byte[] signature = mcrypto.sign(digest, algorithm);

		List certList = new ArrayList();
		certList.add(cert);
		// The store holds only the given certificate, so the output carries no chain.
		CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(certList);
		CertStore certs = CertStore.getInstance("Collection", ccsp);
		
		CMSSignedDataGenerator sgen = new CMSSignedDataGenerator();
		// The precomputed digest and signature are attached with the digest OID resolved from the
		// name.
		sgen.addSigner(digest, signature, cert, getDigestAlgorithmOID(algorithm));
		sgen.addCertificatesAndCRLs(certs);
		// No content is passed to generate, so the encoding holds the signature, the certificate
		// and the digest but not the data.
		byte[] out = sgen.generate(null, false, "BC").getContentInfo().getDEREncoded();
		return out;
	}
	
	/**
	 * generate a new p7 sign hash from specified digest, certificate using default algorithm (SHA1)
	 * @param mcrypto MCrypto instance with attached certificate private key
	 * @param digest content digest
	 * @param cert certificate
	 * @return signed hash of p7b format (includes signature & certificate & content digest) 
	 */
	public byte[] generateSignedDataFromDigest(MCrypto mcrypto, byte[] digest, X509Certificate cert)
			throws CMSException, MCryptoException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
			CertStoreException {
		// Uses "SHA1", which must match a DIGEST_IDENTIFIERS key exactly.
		return generateSignedDataFromDigest(mcrypto, digest, "SHA1", cert);
	}

	/**
	 * get digest signature specified p7 signhash and certificate
	 * @param p7Signature input stream of p7b signature
	 * @param p7Content input stream of p7b content
	 * @param cert certificate
	 * @return byte digest signature
	 */
	public byte[] getSignatureValue(InputStream p7Signature, InputStream p7Content, X509Certificate cert)
			throws CMSException, CMSNoContentException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException {
		byte[] signatureInPKCS7 = null;
		byte[] bSignHash;
		CMSSignedDataParser signedDataParser;
		try {
			// As in the other readers, IOException passes through unchanged and only a parse
			// failure becomes SignatureDecodeException.
			bSignHash = readAllBytes(p7Signature);
			signedDataParser = new CMSSignedDataParser(bSignHash);
		}
		catch (CMSException ex) {
			throw new SignatureDecodeException();
		}

		try {
			// Draining streams the embedded content so its digests are computed before the signer
			// infos are read; any exception here, including the case where the signature holds no
			// content, is treated as detached content.
			signedDataParser.getSignedContent().drain();
		} catch (Exception e) {
			// Separate content is required only when the embedded content cannot be drained.
			if (p7Content == null) {
				throw new CMSNoContentException();
			}
			CMSTypedStream tStream = new CMSTypedStream(p7Content);
			if (tStream == null) {
				throw new CMSNoContentException();
			}
			// The parser is rebuilt over the supplied content and the original signature bytes, so
			// digests are taken from that content.
			signedDataParser = new CMSSignedDataParser(tStream, bSignHash);
			signedDataParser.getSignedContent().drain();
		}
		CertStore certStore = signedDataParser.getCertificatesAndCRLs("Collection", "BC");
		Collection c = signedDataParser.getSignerInfos().getSigners();
		Iterator it = c.iterator();
		while (it.hasNext()) {
			SignerInformation signerInformation = (SignerInformation) it.next();
			Collection certCollection = certStore.getCertificates(signerInformation.getSID());
			Iterator certIt = certCollection.iterator();
			if (!certIt.hasNext())
				continue;
			X509Certificate P7cert = (X509Certificate) certIt.next();
			// Certificates are compared with equals and the loop does not break, so when several
			// signers carry the same certificate the last one's signature value is returned; the
			// signature itself is not verified here.
			if (cert.equals(P7cert)) {
				signatureInPKCS7 = signerInformation.getSignature();
			}
		}
		// Null when no signer's certificate equals cert.
		return signatureInPKCS7;
	}

	/**
	 * get digest signature specified p7 signhash and certificate
	 * @param p7Signature input stream of p7b signature
	 * @param cert certificate
	 * @return byte digest signature
	 */
	public byte[] getSignatureValue(InputStream p7Signature, X509Certificate cert)
			throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException,
			CertificateExpiredException, CertificateNotYetValidException {
		byte[] signatureInPKCS7 = null;

		// Unlike the three-argument form, this path selects a signer only if its signature
		// verifies against its certificate.
		SignerInformation signerInformation = getSignerInformation(p7Signature, cert);
		if (signerInformation != null) {
			signatureInPKCS7 = signerInformation.getSignature();
		}

		return signatureInPKCS7;
	}

	/**
	 * get signer certificates from signhash
	 * @param p7Signature input stream of p7b signature
	 * @param p7Content input stream of p7b content
	 * @return list of X509Certificate
	 */
	public List getSignerCertificates(InputStream p7Signature, InputStream p7Content)
			throws CMSException, CMSNoContentException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException {
		// Uses the same read, parse and detached-content fallback as getSignatureValue.
		byte[] bSignHash;
		CMSSignedDataParser signedDataParser;
		try {
			bSignHash = readAllBytes(p7Signature);
			signedDataParser = new CMSSignedDataParser(bSignHash);
		}
		catch (CMSException ex) {
			throw new SignatureDecodeException();
		}

		try {
			signedDataParser.getSignedContent().drain();
		} catch (Exception e) {
			if (p7Content == null) {
				throw new CMSNoContentException();
			}
			CMSTypedStream tStream = new CMSTypedStream(p7Content);
			if (tStream == null) {
				throw new CMSNoContentException();
			}
			signedDataParser = new CMSSignedDataParser(tStream, bSignHash);
			signedDataParser.getSignedContent().drain();
		}

		List certList = new ArrayList();
		CertStore certStore = signedDataParser.getCertificatesAndCRLs("Collection", "BC");
		Collection c = signedDataParser.getSignerInfos().getSigners();
		Iterator it = c.iterator();
		while (it.hasNext()) {
			SignerInformation signerInformation = (SignerInformation) it.next();
			Collection certCollection = certStore.getCertificates(signerInformation.getSID());
			Iterator certIt = certCollection.iterator();
			if (!certIt.hasNext())
				continue;
			X509Certificate P7cert = (X509Certificate) certIt.next();
			// Certificates are added in signer order, one per signer that has one, and a
			// certificate shared by several signers appears once for each; nothing is verified, so
			// the list may be empty.
			certList.add(P7cert);
		}
		return certList;
	}

	/**
	 * Returns the first signer whose embedded certificate equals cert and whose signature
	 * verifies, or null if there is none.
	 */
	public SignerInformation getSignerInformation(InputStream p7Signature, X509Certificate cert)
			throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException,
			CertificateExpiredException, CertificateNotYetValidException {
		SignerInformation signer = null;

		byte[] bSignHash;
		CMSSignedDataParser sp;
		try {
			bSignHash = readAllBytes(p7Signature);
			// The parser is not drained and no separate content is taken; only the signature bytes
			// are examined.
			sp = new CMSSignedDataParser(bSignHash);
		}
		catch (CMSException ex) {
			throw new SignatureDecodeException();
		}

		Iterator it;
		X509Certificate certificate;
		CertStore certStore = sp.getCertificatesAndCRLs("Collection", "BC");
		Collection c = sp.getSignerInfos().getSigners();
		it = c.iterator();
		while (it.hasNext()) {
			SignerInformation opsigner = (SignerInformation) it.next();
			Collection certCollection = certStore.getCertificates(
					opsigner.getSID());
			if (certCollection.isEmpty())
				continue;
			certificate = (X509Certificate) certCollection.iterator().next();
			// Verifies with the embedded certificate; the declared CertificateExpiredException and
			// CertificateNotYetValidException reach the caller from here.
			if (opsigner.verify(certificate, "BC")) {
				if (cert.equals(certificate)) {
					signer = opsigner;
					break;
				}
			}
		}

		return signer;
	}

	/**
	 *
	 * @param mcrypto MCrypto instance with attached certificate private key
	 * @param algorithm signing algorithm passed to the generator as is
	 * @param content content to sign
	 * @param detachedSign whether the content is encapsulated in the output
	 * @return signed hash of p7b format (includes signature & certificate & content digest)
	 * @throws CMSException
	 * @throws MCryptoException
	 * @throws InvalidAlgorithmParameterException
	 * @throws NoSuchAlgorithmException
	 * @throws CertStoreException
	 * @throws CertificateException
	 */
	public byte[] sign(MCrypto mcrypto, String algorithm, byte[] content, boolean detachedSign)
			throws CMSException, MCryptoException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
			CertStoreException, CertificateException {
		// The content is kept in memory as a byte array for the generator.
		CMSProcessableByteArray msg = new CMSProcessableByteArray(content);
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		
		// The signer certificate comes from the MCrypto object, so its private key and this
		// certificate are expected to belong together.
		byte[] exCert = mcrypto.exportCert();
		InputStream inStream = new ByteArrayInputStream(exCert);
		CertificateFactory cf = CertificateFactory.getInstance("X509");
        X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
		List certList = new ArrayList();
		certList.add(cert);
		CertStore certs = CertStore.getInstance("Collection",
				new CollectionCertStoreParameters(certList));
		// Only the single exported certificate is added, so the output carries no chain.
		gen.addCertificatesAndCRLs(certs);

		// The algorithm string goes to the generator unchanged, with no lookup in
		// DIGEST_IDENTIFIERS.
		gen.addSigner(mcrypto, cert, algorithm);

		// detachedSign is passed unchanged as the generator's second argument, with the content.
		byte[] out = gen.generate(msg, detachedSign, "BC").getContentInfo().getDEREncoded();
		return out;
	}

	/**
	 *
	 * @param mcrypto MCrypto instance with attached certificate private key
	 * @param content content to sign
	 * @param algorithm digest algorithm name
	 * @param detachedSign whether the content is encapsulated in the output
	 * @return signed hash of p7b format (includes signature & certificate & content digest)
	 * @throws CMSException
	 * @throws MCryptoException
	 * @throws InvalidAlgorithmParameterException
	 * @throws NoSuchAlgorithmException
	 * @throws CertStoreException
	 * @throws CertificateException
	 */
	public byte[] sign(MCrypto mcrypto, byte[] content, String algorithm, boolean detachedSign)
			throws CMSException, MCryptoException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
			CertStoreException, CertificateException {
		// Same steps as the other sign overload; it differs only in argument order and in turning
		// the name into an OID.
		CMSProcessableByteArray msg = new CMSProcessableByteArray(content);
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();

		byte[] exCert = mcrypto.exportCert();
		InputStream inStream = new ByteArrayInputStream(exCert);
		CertificateFactory cf = CertificateFactory.getInstance("X509");
        X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
		List certList = new ArrayList();
		certList.add(cert);
		CertStore certs = CertStore.getInstance("Collection",
				new CollectionCertStoreParameters(certList));
		gen.addCertificatesAndCRLs(certs);

		// The name is resolved first, so an unknown name throws NoSuchAlgorithmException before
		// any signing is done.
		gen.addSigner(mcrypto, cert, getDigestAlgorithmOID(algorithm));

		byte[] out = gen.generate(msg, detachedSign, "BC").getContentInfo().getDEREncoded();
		return out;
	}

	public byte[] sign(MCrypto mcrypto, byte[] content, boolean detachedSign)
			throws CMSException, MCryptoException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
			CertStoreException, CertificateException {
		// Delegates to sign2 with the "SHA1" name.
		return sign2(mcrypto, content, "SHA1", detachedSign);
	}

	public byte[] sign2(MCrypto mcrypto, byte[] content, String algorithm, boolean detachedSign)
			throws CMSException, MCryptoException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
			CertStoreException, CertificateException {
		// Same body as sign(MCrypto, byte[], String, boolean).
		CMSProcessableByteArray msg = new CMSProcessableByteArray(content);
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();

		byte[] exCert = mcrypto.exportCert();
		InputStream inStream = new ByteArrayInputStream(exCert);
		CertificateFactory cf = CertificateFactory.getInstance("X509");
        X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
		List certList = new ArrayList();
		certList.add(cert);
		CertStore certs = CertStore.getInstance("Collection",
				new CollectionCertStoreParameters(certList));
		gen.addCertificatesAndCRLs(certs);

		gen.addSigner(mcrypto, cert, getDigestAlgorithmOID(algorithm));

		byte[] out = gen.generate(msg, detachedSign, "BC").getContentInfo().getDEREncoded();
		return out;
	}

	public byte[] sign2(MCrypto mcrypto, byte[] content, boolean detachedSign)
			throws CMSException, MCryptoException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
			CertStoreException, CertificateException {
		// Same "SHA1" default as sign(MCrypto, byte[], boolean).
		return sign2(mcrypto, content, "SHA1", detachedSign);
	}

	public boolean signatureEquals(InputStream p7Signature, X509Certificate cert, byte[] signature)
			throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException,
			CertificateExpiredException, CertificateNotYetValidException {
		// Null when no signer with a verifying signature carries cert.
		byte[] bSignatureValue = getSignatureValue(p7Signature, cert);
		// Arrays.equals treats two nulls as equal, so if no signer is found the result is true
		// only when signature is also null; for a non-null expected value, not finding a signer
		// gives false.
		return Arrays.equals(bSignatureValue, signature);
	}

	public boolean signatureEquals(byte[] p7Signature, X509Certificate cert, byte[] signature)
			throws CMSException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException,
			CertificateExpiredException, CertificateNotYetValidException {
		// Wraps the bytes so the InputStream overload does the work.
		return signatureEquals(new ByteArrayInputStream(p7Signature), cert, signature);
	}

	/**
	 *
	 * @param p7Signature input stream of p7b signature
	 * @param p7Content input stream of p7b content
	 * @return return true only when all signer signatures verify, otherwise return false
	 */
	public boolean verify(InputStream p7Signature, InputStream p7Content)
			throws CMSException, CMSNoContentException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException {
		// Starts true and is ANDed with each signer's result, so one failing signer makes the
		// whole result false.
		boolean verified = true;

		byte[] bSignHash;
		CMSSignedDataParser signedDataParser;
		try {
			bSignHash = readAllBytes(p7Signature);
			signedDataParser = new CMSSignedDataParser(bSignHash);
		}
		catch (CMSException ex) {
			throw new SignatureDecodeException();
		}

		try {
			signedDataParser.getSignedContent().drain();
		} catch (Exception e) {
			if (p7Content == null) {
				throw new CMSNoContentException();
			}
			CMSTypedStream tStream = new CMSTypedStream(p7Content);
			if (tStream == null) {
				throw new CMSNoContentException();
			}
			signedDataParser = new CMSSignedDataParser(tStream, bSignHash);
			signedDataParser.getSignedContent().drain();
		}

		CertStore certStore = signedDataParser.getCertificatesAndCRLs("Collection", "BC");
		Collection c = signedDataParser.getSignerInfos().getSigners();
		Iterator it = c.iterator();
		while (it.hasNext()) {
			SignerInformation signerInformation = (SignerInformation) it.next();
			Collection certCollection = certStore.getCertificates(signerInformation.getSID());
			Iterator certIt = certCollection.iterator();
			// A signer without an embedded certificate fails at once and stops the loop.
			if (!certIt.hasNext()) {
				verified = false;
				break;
			}
			X509Certificate P7cert = (X509Certificate) certIt.next();
			// Only the public key is used, so certificate dates, key usage and issuer are not
			// checked by this call.
			boolean isVerifySignatureSuccess = signerInformation.verify(P7cert.getPublicKey(), "BC");
			// The loop goes on after a failure; with two signers, where the first passes and the
			// second fails, true & false gives false.
			verified &= isVerifySignatureSuccess;
		}
		// With zero signers the loop never runs and verified stays true, so the emptiness check
		// makes the result false.
		return verified && !c.isEmpty();
	}

	/**
	 * Runs the checks named in rules against certToVerify in array order; the first failing check
	 * throws its CertificateVerifyException, and later rules are not checked.
	 */
	public void verifyCertificate(X509Certificate certToVerify, X509Certificate verifierCertificate, CertificateVerifyRule[] rules)
			throws CertificateVerifyException {
		if (rules == null || rules.length <= 0) {
			// A null or empty rule array is rejected with the NoSpecific code instead of passing
			// with no checks.
			throw new CertificateVerifyException(CertificateVerifyException.NoSpecific);
		}
		// Rules other than DATE, KEYUSAGE_SIGN and SIGNATURE match no branch and are ignored, and
		// a repeated rule is simply checked again.
		for (int i = 0; i < rules.length; i++) {
			if (rules[i].equals(CertificateVerifyRule.DATE)) {
				verifyCertificateDate(certToVerify);
			}
			if (rules[i].equals(CertificateVerifyRule.KEYUSAGE_SIGN)) {
				verifyCertificateSignUsage(certToVerify);
			}
			if (rules[i].equals(CertificateVerifyRule.SIGNATURE)) {
				verifyCertificateSignature(certToVerify, verifierCertificate);
			}
		}
	}

	public void verifyCertificateDate(X509Certificate certificate)
			throws CertificateVerifyException {
		try {
			// Checks against the current system time at the moment of the call.
			certificate.checkValidity(new Date());
		} catch (CertificateExpiredException ex) {
			// Each JDK date exception becomes its own code, and the message and the cause are
			// kept.
			throw new CertificateVerifyException(CertificateVerifyException.CertificateExpiredException,
					ex.getMessage(), ex);
		} catch (CertificateNotYetValidException ex) {
			throw new CertificateVerifyException(CertificateVerifyException.CertificateNotYetValidException,
					ex.getMessage(), ex);
		}
	}

	/**
	 * checks the digitalSignature bit of the key usage, if present
	 */
	public void verifyCertificateSignUsage(X509Certificate signCertificate)
			throws CertificateVerifyException {
		boolean[] keyUsage = signCertificate.getKeyUsage();
		// Only an explicit false at index 0 fails; a null or empty array passes.
		if (keyUsage != null && keyUsage.length > 0 && keyUsage[0] == false) {
			throw new CertificateVerifyException(CertificateVerifyException.CertificateWithoutSignUsageException);
		}
	}

	public void verifyCertificateSignature(X509Certificate certToVerify, X509Certificate verifierCertificate)
			throws CertificateVerifyException {
		try {
			// Checks that certToVerify was signed with the private key matching
			// verifierCertificate's public key.
			certToVerify.verify(verifierCertificate.getPublicKey());
		} catch (Exception ex) {
			// Any exception, including a null verifierCertificate or an unsupported algorithm,
			// gives the same code, and the cause is dropped.
			throw new CertificateVerifyException(CertificateVerifyException.CertificateSignatureInvalidException);
		}
	}

	/**
	 * verify p7b signature and certificate at the same time
	 * @param p7Signature input stream of p7b signature
	 * @param p7Content input stream of p7b content
	 * @param verifierCertificate certificate used to verify the signer certificates
	 * @param rules certificate verification rules
	 * @return return true only when all signature and certificate verification pass, otherwise return false
	 */
	public boolean verifySignatureAndCertificate(InputStream p7Signature, InputStream p7Content, X509Certificate verifierCertificate, CertificateVerifyRule[] rules)
			throws CMSException, CMSNoContentException, SignatureDecodeException, IOException, NoSuchAlgorithmException, CertStoreException {
		// Same parsing and signer loop as verify, plus the certificate rules for each signer whose
		// signature passed.
		boolean verified = true;

		byte[] bSignHash;
		CMSSignedDataParser signedDataParser;
		try {
			bSignHash = readAllBytes(p7Signature);
			signedDataParser = new CMSSignedDataParser(bSignHash);
		}
		catch (CMSException ex) {
			throw new SignatureDecodeException();
		}

		try {
			signedDataParser.getSignedContent().drain();
		} catch (Exception e) {
			if (p7Content == null) {
				throw new CMSNoContentException();
			}
			CMSTypedStream tStream = new CMSTypedStream(p7Content);
			if (tStream == null) {
				throw new CMSNoContentException();
			}
			signedDataParser = new CMSSignedDataParser(tStream, bSignHash);
			signedDataParser.getSignedContent().drain();
		}

		CertStore certStore = signedDataParser.getCertificatesAndCRLs("Collection", "BC");
		Collection c = signedDataParser.getSignerInfos().getSigners();
		Iterator it = c.iterator();
		while (it.hasNext()) {
			SignerInformation signerInformation = (SignerInformation) it.next();
			Collection certCollection = certStore.getCertificates(signerInformation.getSID());
			Iterator certIt = certCollection.iterator();
			if (!certIt.hasNext()) {
				verified = false;
				break;
			}
			X509Certificate P7cert = (X509Certificate) certIt.next();
			boolean isVerifySignatureSuccess = signerInformation.verify(P7cert.getPublicKey(), "BC");
			verified &= isVerifySignatureSuccess;

			if (verified) {
				// Set to false before the rules run, so a thrown CertificateVerifyException leaves
				// it false; null or empty rules always throw, so the result is false whenever
				// there is a signer.
				verified = false;
				try {
					verifyCertificate(P7cert, verifierCertificate, rules);
					verified = true;
				} catch (CertificateVerifyException cvEx) {}
			}
			// Unlike verify, the loop stops at the first signer that fails either the signature or
			// the certificate check.
			if (verified == false) break;
		}
		// As in verify, zero signers gives false.
		return verified && !c.isEmpty();
	}
}
