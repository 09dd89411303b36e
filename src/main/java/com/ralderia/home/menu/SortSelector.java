package com.ralderia.home.menu;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.Zaltero.Mobile.PDF.R;

/**
 * Drop-down of the six sort orders. Entry 2 * mode + (descending ? 1 : 0) is picked for sort mode 0
 * (size), 1 (name) or 2 (modification time).
 */
public class SortSelector extends Spinner {

    public SortSelector(Context context) {
        super(context);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.fb_sort_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void setOnSortSelectListener(AdapterView.OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }
}
