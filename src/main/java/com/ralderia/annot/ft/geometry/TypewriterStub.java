/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.ralderia.annot.ft.geometry;

class TypewriterStub
{
}
