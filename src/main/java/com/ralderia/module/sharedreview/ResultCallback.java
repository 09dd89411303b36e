/*
 * Reports an operation's outcome; the shown callers always pass false as the second flag.
 */
package com.ralderia.module.sharedreview;

public interface ResultCallback {
    public void onResult(boolean success, boolean completed);
}
