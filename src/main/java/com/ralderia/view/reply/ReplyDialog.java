package com.ralderia.view.reply;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reply editor: a title, the text of a ReplyText and, when editable, a Save button that hands
 * the changed text to it. A tap beside the editor closes it without saving.
 */
public class ReplyDialog extends DialogFragment {
    boolean editable;
    int titleId;
    ReplyText callback;
    EditText editText;

    public void init(boolean editable, int titleId, ReplyText callback) {
        this.editable = editable;
        this.titleId = titleId;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setOnClickListener(new ReplyPanelClickListener(this));
        TextView title = new TextView(getActivity());
        title.setText(titleId);
        panel.addView(title);
        editText = new EditText(getActivity());
        editText.setText(callback == null ? null : callback.getText());
        editText.setEnabled(editable);
        panel.addView(editText);
        if (editable) {
            Button save = new Button(getActivity());
            save.setText(android.R.string.ok);
            save.setOnClickListener(new ReplyTextSaveClickListener(this));
            panel.addView(save);
        }
        return panel;
    }
}
