/*
 * Stand-in for the Microsoft RMS SDK's CryptoProviderFactory (not served by any registry): the
 * protocol is a javax.crypto transformation.
 */
package com.microsoft.rightsmanagement.streams.crypto;

import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProviderFactory;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class CryptoProviderFactory implements ICryptoProviderFactory {
    @Override
    public ICryptoProvider create(String cryptoProtocol) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance(cryptoProtocol);
            return cipher::getBlockSize;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(cryptoProtocol, e);
        }
    }
}
