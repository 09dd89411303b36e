/*
 * Receives the dialog interface when a ProgressDialogFragment's dialog is cancelled.
 */
package com.ralderia.view.dialog;

import android.content.DialogInterface;

public interface ProgressCancelListener
{
    void onCancelled(DialogInterface dialogInterface);
}
