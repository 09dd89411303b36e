/*
 * Stand-in for the Microsoft RMS SDK's ICryptoProviderFactory (not served by any registry).
 */
package com.microsoft.rightsmanagement.streams.crypto.interfaces;

import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;

public interface ICryptoProviderFactory {
    /** The cipher of a protocol, as far as callers ask about it. */
    interface ICryptoProvider {
        int getBlockSize();
    }

    ICryptoProvider create(String cryptoProtocol) throws CryptoException;
}
