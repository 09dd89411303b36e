/*
 * Progress-dialog fragment with static helpers that show and hide one progress dialog under a
 * fixed tag. showProgress replaces any tagged fragment with a new non-cancelable one in a single
 * transaction and remembers it in a static field. dismissProgress looks the tag up again and falls
 * back to that field. The message and the cancelable flag travel in the arguments and are read in
 * handleCreate. They may be replaced by saved state when the dialog is rebuilt, and they are saved
 * again on state save.
 */
package com.ralderia.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralderia.app.AppHub;
import com.ralderia.app.plat.BaseDialogFragment;

public class ProgressDialogFragment extends BaseDialogFragment
{
    /**
     * Shared across all activities. It holds the most recently shown progress until
     * dismissProgress clears it.
     */
    private static DialogFragment activeProgress;

    private ProgressCancelListener cancelListener;

    private String message;
    private boolean cancelable;

    public static ProgressDialogFragment newInstance(String message, boolean cancelable)
    {
        ProgressDialogFragment instance = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_MESSAGE", message);
        args.putBoolean("BUNDLE_KEY_CANCELABLE", cancelable);
        instance.setArguments(args);
        // The flag goes both into the arguments, for the dialog, and onto the fragment itself.
        instance.setCancelable(cancelable);
        return instance;
    }

    public static void dismissProgress(FragmentActivity activity)
    {
        if (activity != null)
        {
            // A committed transaction runs asynchronously, so this lookup can return null right
            // after showProgress. The static reference covers that case.
            ProgressDialogFragment progress = (ProgressDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TAG_FRAGMENT_PROGRESS");
            if (progress != null)
            {
                AppHub.getInstance().getCommands().dismissDialogFragment(progress);
            }
            else if (activeProgress != null)
            {
                AppHub.getInstance().getCommands().dismissDialogFragment(activeProgress);
            }
            // This is cleared whenever an activity is given, even if nothing was found to dismiss.
            activeProgress = null;
        }
    }

    public static void showProgress(FragmentActivity activity, String message)
    {
        if (activity != null)
        {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("TAG_FRAGMENT_PROGRESS");
            if (prev != null)
            {
                // Removing the old fragment in the same transaction leaves only one tagged
                // progress fragment from these calls.
                ft.remove(prev);
            }
            DialogFragment progress = ProgressDialogFragment.newInstance(message, false);
            ft.add(progress, "TAG_FRAGMENT_PROGRESS");
            ft.commit();

            activeProgress = progress;
        }
    }

    private void loadState(Bundle state)
    {
        message = state.getString("BUNDLE_KEY_MESSAGE");
        cancelable = state.getBoolean("BUNDLE_KEY_CANCELABLE");
    }

    @Override
    public void handleAttach(Activity activity)
    {
        super.handleAttach(activity);
    }

    @Override
    public void handleCreate(Bundle state)
    {
        super.handleCreate(state);
        loadState(getArguments());
    }

    public void setCancelListener(ProgressCancelListener listener)
    {
        cancelListener = listener;
    }

    @Override
    public Dialog handleCreateDialog(Bundle state)
    {
        super.handleCreateDialog(state);
        if (state != null)
        {
            loadState(state);
        }

        ProgressDialog dialog = new ProgressDialog(getActivity(), 0);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);

        return dialog;
    }

    @Override
    public void handleSaveInstanceState(Bundle state)
    {
        super.handleSaveInstanceState(state);
        state.putString("BUNDLE_KEY_MESSAGE", message);
        state.putBoolean("BUNDLE_KEY_CANCELABLE", cancelable);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The listener is held only in a field and is not saved, so a recreated fragment does not
        // call it.
        super.onCancel(dialog);
        if (cancelListener != null)
        {
            cancelListener.onCancelled(dialog);
        }
    }
}
