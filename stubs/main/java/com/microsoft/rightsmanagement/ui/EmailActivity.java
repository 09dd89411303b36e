/*
 * Stand-in for the Microsoft RMS UI library's EmailActivity (not served by any registry): asks
 * the user's email address, which identifies the user to the local stand-in server.
 */
package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.microsoft.rightsmanagement.ui.utils.Logger;

public class EmailActivity extends StandInActivity {
    private static CompletionCallback<String> sCallback;

    public static void show(int requestCode, Activity activity, CompletionCallback<String> callback, String email) {
        sCallback = callback;
        activity.startActivityForResult(new Intent(activity, EmailActivity.class).putExtra(EXTRA_RESULT, email), requestCode);
    }

    /** To be called from the asking activity's onActivityResult with this screen's result. */
    public static void onActivityResult(int resultCode, Intent data) {
        CompletionCallback<String> callback = sCallback;
        sCallback = null;
        if (callback == null)
            return;
        Logger.getInstance().d("EmailActivity", "result " + resultCode);
        if (resultCode == RESULT_OK && data != null)
            callback.onSuccess(data.getStringExtra(EXTRA_RESULT));
        else
            callback.onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addText("Your email address");
        final EditText email = new EditText(this);
        email.setText(getIntent().getStringExtra(EXTRA_RESULT));
        mLayout.addView(email);
        addButton("Continue", v -> {
            String address = email.getText().toString().trim();
            if (address.contains("@"))
                finishWith(new Intent().putExtra(EXTRA_RESULT, address));
            else
                email.setError("Enter an email address");
        });
    }
}
