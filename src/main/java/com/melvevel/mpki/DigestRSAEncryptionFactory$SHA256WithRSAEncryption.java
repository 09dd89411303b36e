package com.melvevel.mpki;

import com.melvevel.bouncycastle.asn1.DERNull;
import com.melvevel.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.melvevel.bouncycastle.crypto.encodings.PKCS1Encoding;
import com.melvevel.bouncycastle.crypto.engines.RSABlindedEngine;

public class DigestRSAEncryptionFactory$SHA256WithRSAEncryption
extends DigestSignature
{
  /**
   * sign must be given a SHA-256 digest, because this class only wraps and pads it.
   */
  public DigestRSAEncryptionFactory$SHA256WithRSAEncryption()
  {
    super(new AlgorithmIdentifier(DIGEST_SHA256, DERNull.INSTANCE), new PKCS1Encoding(new RSABlindedEngine()));
  }
}
