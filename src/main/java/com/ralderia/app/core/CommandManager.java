package com.ralderia.app.core;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.ralderia.app.callback.ResultCallback;

/**
 * Shows and dismisses the app's dialogs. A callback, when given, is told once the dialog is
 * showing.
 */
public class CommandManager {
    public void showDialog(Dialog dialog, ResultCallback callback) {
        dialog.show();
        if (callback != null) {
            callback.onResult();
        }
    }

    /**
     * A dialog that is not showing is left alone.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show(DialogFragment fragment, FragmentManager manager, String tag, ResultCallback callback) {
        fragment.show(manager, tag);
        if (callback != null) {
            callback.onResult();
        }
    }

    /**
     * Allows state loss, so it also works after the activity has saved its state.
     */
    public void dismissDialogFragment(DialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
    }

    public void dismiss(DialogFragment fragment) {
        dismissDialogFragment(fragment);
    }
}
