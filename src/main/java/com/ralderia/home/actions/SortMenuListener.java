package com.ralderia.home.actions;

/**
 * Choosing the current order again turns its direction round; another order starts ascending.
 * The list is sorted at once and the choice is saved.
 */
class SortMenuListener implements SortMenu.OnSortListener {
    final LocalTab owner;
    final SortMenu menu;

    SortMenuListener(LocalTab owner, SortMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public void onSort(int sortMode) {
        menu.dismiss();
        if (owner.sortMode == sortMode) {
            owner.sortAscending = !owner.sortAscending;
        } else {
            owner.sortMode = sortMode;
            owner.sortAscending = true;
        }
        owner.applySortMode();
        owner.saveSortPrefs();
    }
}
