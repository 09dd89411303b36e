package com.ralderia.home.menu;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * Search field that stands in for a page's toolbar while it searches: a back arrow, the input and
 * a button that empties it. The input listener hears every change of the text.
 */
public class TipBar extends LinearLayout implements View.OnClickListener {
    private EditText input;
    private View backView;

    public TipBar(Context context) {
        super(context);
        // Pad and phone layouts have the same view ids.
        View searchView = View.inflate(context, AppHub.getInstance().getUtils().isPad()
                ? R.layout._30500_hm_search_view_pad : R.layout._30500_hm_search_view_phone, null);
        addView(searchView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        input = (EditText) searchView.findViewById(R.id.hm_search_edit);
        backView = searchView.findViewById(R.id.hm_search_back_iv);
        searchView.findViewById(R.id.hm_search_clear_iv).setOnClickListener(this);
    }

    public void setBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setInputListener(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    /**
     * Starting to edit focuses the input and brings up the keyboard; stopping hides the keyboard.
     */
    public void setEditing(boolean editing) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editing) {
            input.requestFocus();
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        } else {
            input.clearFocus();
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void clear() {
        input.setText("");
    }

    @Override
    public void onClick(View v) {
        clear();
    }
}
