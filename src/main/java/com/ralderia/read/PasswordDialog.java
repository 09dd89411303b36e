package com.ralderia.read;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.ralderia.app.core.CancelListener;
import com.ralderia.view.dialog.ActionDialog;

/**
 * The prompt for a document's password: an ActionDialog whose input hides what is typed. The
 * cancel listener hears every dismissal, whichever button or tap caused it.
 */
class PasswordDialog extends ActionDialog implements DialogInterface.OnDismissListener {
	private CancelListener cancelListener;

	PasswordDialog(Context context) {
		super(context);
		getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		setOnDismissListener(this);
	}

	EditText getPasswordInput() {
		return getEditText();
	}

	void setCancelListener(CancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}
}
