/*
 * Configures a DigestSignature for SHA-512: sign() wraps a caller-computed hash in a DER
 * DigestInfo with NULL parameters, then PKCS#1 v1.5 pads it for an RSABlindedEngine.
 */
package com.melvevel.mpki;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;

public class DigestRSAEncryptionFactory$SHA512WithRSAEncryption
extends DigestSignature
{
  public DigestRSAEncryptionFactory$SHA512WithRSAEncryption()
  {
    super(new AlgorithmIdentifier(DIGEST_SHA512, DERNull.INSTANCE), new PKCS1Encoding(new RSABlindedEngine()));
  }
}
