/*
 * Stand-in for the Microsoft RMS SDK's IAsyncControl (not served by any registry).
 */
package com.microsoft.rightsmanagement;

public interface IAsyncControl {
    /** The stand-in's work is over when create returns, so there is nothing left to stop. */
    IAsyncControl DONE = () -> false;

    /** Returns whether a running operation was stopped. */
    boolean cancel();
}
