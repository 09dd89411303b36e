/*
 * Stand-in for the Microsoft RMS SDK's CreationCallback (not served by any registry). The
 * stand-in calls back on the thread that asked, before create returns.
 */
package com.microsoft.rightsmanagement;

import android.content.Context;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

public interface CreationCallback<T> {
    Context getContext();

    void onSuccess(T item);

    void onFailure(ProtectionException exception);

    void onCancel();
}
