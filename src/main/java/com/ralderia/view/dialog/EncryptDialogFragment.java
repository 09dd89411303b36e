/*
 * Confirmation dialog fragment that asks whether to encrypt or decrypt, depending on a boolean
 * flag. The flag travels in the arguments bundle from newInstance and is read in handleCreate.
 * When the dialog is recreated it is read again from saved state, and handleSaveInstanceState
 * saves it again, all under one key. The dialog itself is an ActionDialog with its text input
 * hidden, and its buttons report back through the EncryptCallback set with setCallback.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.plat.BaseDialogFragment;

public class EncryptDialogFragment extends BaseDialogFragment
{
    /**
     * This is set only by setCallback and is not saved in the bundle, so a recreated fragment has
     * no callback until it is set again.
     */
    EncryptCallback callback;

    boolean encrypt;

    public static EncryptDialogFragment newInstance(boolean encrypt)
    {
        EncryptDialogFragment instance = new EncryptDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_KEY_ENCRYPT", encrypt);
        instance.setArguments(args);
        return instance;
    }

    private void loadState(Bundle state)
    {
        encrypt = state.getBoolean("BUNDLE_KEY_ENCRYPT");
    }

    @Override
    public void handleCreate(Bundle state)
    {
        super.handleCreate(state);
        loadState(getArguments());
    }

    public void setCallback(EncryptCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public Dialog handleCreateDialog(Bundle state)
    {
        super.handleCreateDialog(state);
        // Saved state, when present, overrides the value read from the arguments.
        if (state != null)
        {
            loadState(state);
        }

        ActionDialog dialog = new ActionDialog(getActivity());
        dialog.getEditText().setVisibility(View.GONE);

        if (encrypt)
        {
            dialog.getTextView().setText(R.string.rv_encrypt_dialog_description);
            dialog.setTitle(R.string.rv_encrypt_dialog_title);
        }
        else
        {
            dialog.getTextView().setText(R.string.rv_decrypt_dialog_description);
            dialog.setTitle(R.string.rv_decrypt_dialog_title);
        }
        dialog.getConfirmButton().setOnClickListener(new ConfirmClickListener(this));
        dialog.getCancelButton().setOnClickListener(new CancelClickListener(this));

        return dialog.getDialog();
    }

    @Override
    public void handleSaveInstanceState(Bundle state)
    {
        super.handleSaveInstanceState(state);
        state.putBoolean("BUNDLE_KEY_ENCRYPT", encrypt);
    }

    /**
     * System cancellation, such as the back key, arrives here. Button clicks dismiss instead and
     * call the callback themselves.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        if (callback != null)
        {
            callback.onCancelled();
        }
    }

}
