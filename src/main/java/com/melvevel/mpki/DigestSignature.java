/*
 * Produces PKCS#1-style RSA signatures over a hash the caller has already computed. A constructor
 * fixes the digest AlgorithmIdentifier and an AsymmetricBlockCipher; initSign keys that cipher,
 * and sign DER-wraps the hash in a DigestInfo before a single processBlock call. Loading the class
 * registers the Bouncy Castle provider and sets the digest OIDs the factory's subclasses use. main
 * runs the whole path against a PKCS#12 keystore and compares it with the JCA Signature API.
 */
package com.melvevel.mpki;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DigestSignature {

    public static final ASN1ObjectIdentifier DIGEST_SHA1;
    public static final ASN1ObjectIdentifier DIGEST_MD5;
    public static final ASN1ObjectIdentifier DIGEST_SHA224;
    public static final ASN1ObjectIdentifier DIGEST_SHA256;
    public static final ASN1ObjectIdentifier DIGEST_SHA384;
    public static final ASN1ObjectIdentifier DIGEST_SHA512;
    static final ASN1ObjectIdentifier teleTrusTAlgorithm;
    public static final ASN1ObjectIdentifier DIGEST_RIPEMD160;
    public static final ASN1ObjectIdentifier DIGEST_RIPEMD128;
    public static final ASN1ObjectIdentifier DIGEST_RIPEMD256;

    static {
        // Runs once at class load, so the "BC" provider that main requests for MessageDigest is
        // registered before any instance exists.
        Security.addProvider(new BouncyCastleProvider());

        DIGEST_SHA1 = OIWObjectIdentifiers.idSHA1;
        DIGEST_MD5 = PKCSObjectIdentifiers.md5;
        DIGEST_SHA224 = NISTObjectIdentifiers.id_sha224;
        DIGEST_SHA256 = NISTObjectIdentifiers.id_sha256;
        DIGEST_SHA384 = NISTObjectIdentifiers.id_sha384;
        DIGEST_SHA512 = NISTObjectIdentifiers.id_sha512;
        teleTrusTAlgorithm = new ASN1ObjectIdentifier("1.3.36.3");
        DIGEST_RIPEMD160 = teleTrusTAlgorithm.branch("2.1");
        DIGEST_RIPEMD128 = teleTrusTAlgorithm.branch("2.2");
        DIGEST_RIPEMD256 = teleTrusTAlgorithm.branch("2.3");
    }

    /**
     * Keyed once by initSign and reused by every later sign call.
     */
    private AsymmetricBlockCipher cipher;
    /**
     * Digest identifier placed in each DigestInfo; when null, sign pads the bare hash with no
     * wrapper.
     */
    private AlgorithmIdentifier algId;

    public DigestSignature(ASN1ObjectIdentifier digest,
            AsymmetricBlockCipher cipher) {
        this.cipher = cipher;
        this.algId = new AlgorithmIdentifier(digest, DERNull.INSTANCE);
    }

    /**
     * Takes the identifier as given, so a null algId makes sign skip the DigestInfo wrapper.
     */
    public DigestSignature(AlgorithmIdentifier algId,
            AsymmetricBlockCipher cipher) {
        this.algId = algId;
        this.cipher = cipher;
    }

    /**
     * Must run before sign; true selects the signing direction, and main passes private
     * RSAKeyParameters here.
     */
    public void initSign(RSAKeyParameters priv) {
        cipher.init(true, priv);
    }

    /**
     * Nothing is hashed here: b must already be the digest named in algId. A 32-byte SHA-256 hash
     * becomes a 51-byte DigestInfo, which padding expands to the modulus length, e.g. 256 bytes
     * for a 2048-bit key.
     */
    public byte[] sign(byte[] b) throws IOException, InvalidCipherTextException {
        b = derEncode(b);
        return cipher.processBlock(b, 0, b.length);
    }

    private byte[] derEncode(byte[] hash) throws IOException {
        if (algId != null) {
            DigestInfo di = new DigestInfo(algId, hash);

            return di.getEncoded("DER");
        } else {
            return hash;
        }
    }

    /**
     * Signs "hello world" two ways with one key, then verifies the first signature against a
     * certificate's public key; any failure ends in the single logged catch below.
     */
    public static void main(String[] args) {
        try {
            File file = new File("/home/user/certs/rd-test1_1.pfx");
            KeyStore kstore = KeyStore.getInstance("PKCS12");
            try (FileInputStream ksIn = new FileInputStream(file)) {
                kstore.load(ksIn,
                        "<keystore-password>".toCharArray());
            }
            // find the first alias holding a private key
            RSAPrivateKey pkey = null;
            String sAlias = "";
            Enumeration alisa_enum = kstore.aliases();
            while (alisa_enum.hasMoreElements()) {
                String entrys = (String) alisa_enum.nextElement();
                try {
                    Key key = kstore.getKey(entrys, "<keystore-password>".toCharArray());
                    if (key instanceof PrivateKey) {
                        sAlias = entrys;
                        // A private key that is not RSA makes this cast throw ClassCastException,
                        // which the catch below passes on.
                        pkey = (RSAPrivateKey) kstore.getKey(sAlias,
                                "<keystore-password>".toCharArray());

                        System.out.println(
                                "pkey.getModulus()=" + pkey.getModulus().
                                toString());
                        System.out.println(
                                "pkey.getPrivateExponent().bitLength()="
                                + pkey.getPrivateExponent().bitLength());

                        break;
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            // If no alias held a private key, pkey is still null and this throws
            // NullPointerException.
            BigInteger modulus = pkey.getModulus();
            BigInteger exponent = pkey.getPrivateExponent();

            // Only modulus and private exponent are passed; true marks the parameters as private.
            RSAKeyParameters pp = new RSAKeyParameters(true, modulus,
                    exponent);

            DigestSignature sp = DigestRSAEncryptionFactory.getInstance().
                    generateDigestRSAEncryption("SHA256");
            sp.initSign(pp);

            byte[] sign_bytes = "hello world".getBytes();

            // Hashing happens here, outside DigestSignature, and must use the same digest as the
            // "SHA256" signer above; the result is 32 bytes.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA256",
                    "BC");
            messageDigest.reset();
            byte[] hash = messageDigest.digest(sign_bytes);

            byte[] sig = sp.sign(hash);

            System.out.println("hash.length=" + hash.length);
            System.out.println("sig.length=" + sig.length);
            System.out.println("sig base64="
                    + new String(Base64.encode(sig)));

            // PKCS#1 v1.5 signing is deterministic, so with the same key and message sig2 is
            // expected to equal sig, cross-checking the manual path.
            Signature s = Signature.getInstance("SHA256" + "WithRSA");

            s.initSign(pkey);
            s.update(sign_bytes);
            byte[] sig2 = s.sign();
            System.out.println("sig2 base64="
                    + new String(Base64.encode(sig2)));

            X509Certificate certs;
            try (FileInputStream fis = new FileInputStream(new File(
                    "/home/user/certs/rd-test1_1.cer"))) {
                CertificateFactory cf = CertificateFactory.getInstance("X509");

                certs = (X509Certificate) cf.generateCertificate(
                        fis);
            }

            // initVerify switches s from signing to verifying; it checks sig, the manually built
            // signature, not sig2.
            s.initVerify(certs.getPublicKey());
            s.update(sign_bytes);
            boolean valid = s.verify(sig);
            System.out.println("valid=" + valid);

            return;
        } catch (Exception ex) {
            Logger.getLogger(DigestSignature.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }
}
