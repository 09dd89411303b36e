package com.ralderia.security.standard;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A busy indicator shown while the document's security is being changed; it cannot be cancelled.
 */
public class PasswordDialog extends Dialog {

	public PasswordDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
