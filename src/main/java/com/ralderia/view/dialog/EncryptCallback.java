/*
 * Receives the result of EncryptDialogFragment: either cancelled, or confirmed with its encrypt
 * flag.
 */
package com.ralderia.view.dialog;

public interface EncryptCallback
{
    void onCancelled();

    void onConfirmed(boolean encrypt);
}
