/*
 * Shared by the stand-in screens of the Microsoft RMS UI library (not served by any registry):
 * a plain vertical layout built in code, and the result handed back to the activity that asked.
 */
package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class StandInActivity extends Activity {
    static final String EXTRA_RESULT = "result";
    protected LinearLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mLayout);
    }

    protected TextView addText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        mLayout.addView(view);
        return view;
    }

    protected void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        mLayout.addView(button);
    }

    /** Ends the screen with RESULT_OK and data, for the asking activity's onActivityResult. */
    protected void finishWith(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
