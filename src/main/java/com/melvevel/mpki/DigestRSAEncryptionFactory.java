/*
 * Maps a digest name to a fresh DigestSignature preset for that digest with PKCS#1 v1.5 RSA.
 * Callers reach the one shared factory through getInstance, then call generateDigestRSAEncryption;
 * each call builds a new object, so separate signers share no cipher state. An unknown name
 * surfaces as a NoSuchAlgorithmException that the method does not declare.
 */
package com.melvevel.mpki;

import java.security.NoSuchAlgorithmException;

public class DigestRSAEncryptionFactory {

    private static DigestRSAEncryptionFactory factory = null;

    private DigestRSAEncryptionFactory() {
    }

    /**
     * Created lazily on the first call; every later call returns that same instance.
     */
    public static DigestRSAEncryptionFactory getInstance() {
        if (factory == null) {
            factory = new DigestRSAEncryptionFactory();
        }
        return factory;
    }

    /**
     * Names match exactly and case-sensitively, so "sha256" or "SHA-256" falls through to the
     * exception; a null name throws NullPointerException at the first equals.
     */
    public DigestSignature generateDigestRSAEncryption(String str) {
        DigestSignature digestRSAEncryption = null;
        if (str.equals("SHA1")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$SHA1WithRSAEncryption();
        } else if (str.equals("SHA224")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$SHA224WithRSAEncryption();
        } else if (str.equals("SHA256")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$SHA256WithRSAEncryption();
        } else if (str.equals("SHA384")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$SHA384WithRSAEncryption();
        } else if (str.equals("SHA512")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$SHA512WithRSAEncryption();
        } else if (str.equals("MD5")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$MD5WithRSAEncryption();
        } else if (str.equals("RIPEMD128")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$RIPEMD128WithRSAEncryption();
        } else if (str.equals("RIPEMD160")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$RIPEMD160WithRSAEncryption();
        } else if (str.equals("RIPEMD256")) {
            digestRSAEncryption = new DigestRSAEncryptionFactory$RIPEMD256WithRSAEncryption();
        } else {
            // rethrow never returns; the outer throw only satisfies the compiler, and choosing T
            // as RuntimeException lets the checked NoSuchAlgorithmException escape undeclared.
            throw DigestRSAEncryptionFactory.<RuntimeException>rethrow(new NoSuchAlgorithmException(str));
        }
        return digestRSAEncryption;
    }

    // Throws the checked exception without declaring it in the method signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
