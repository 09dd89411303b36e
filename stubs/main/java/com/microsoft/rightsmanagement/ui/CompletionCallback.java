/*
 * Stand-in for the Microsoft RMS UI library's CompletionCallback (not served by any registry).
 */
package com.microsoft.rightsmanagement.ui;

public interface CompletionCallback<T> {
    void onSuccess(T item);

    void onCancel();
}
