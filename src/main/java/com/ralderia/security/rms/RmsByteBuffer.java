/*
 * Mutable holder describing a byte-array slice by its array, offset and length.
 */
package com.ralderia.security.rms;

class RmsByteBuffer {
    public byte[] data;
    public int    offset;
    public int    length;
}
