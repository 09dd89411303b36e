package com.ralderia.home.actions;

import android.view.View;
import android.widget.AdapterView;

/**
 * A choice in the sort spinner: position / 2 is the sort mode and an odd position sorts
 * descending, so position 3 is mode 1 descending. The list is sorted and the choice saved.
 */
class SortSelectListener implements AdapterView.OnItemSelectedListener {
    final LocalTab owner;

    SortSelectListener(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.sortMode = position / 2;
        owner.sortAscending = position % 2 == 0;
        owner.applySortMode();
        owner.saveSortPrefs();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
