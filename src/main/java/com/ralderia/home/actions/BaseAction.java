package com.ralderia.home.actions;

/**
 * Common part of the copy and move destinations for the folder browser: the browser starts in the
 * tab's current folder, and the chosen folder is handed to execute.
 */
abstract class BaseAction implements FileOperationHost {
    final LocalTab tab;

    BaseAction(LocalTab tab) {
        this.tab = tab;
    }

    /**
     * The browser's title, such as "Copy to".
     */
    public abstract String getLabel();

    /**
     * R.string.fx_string_copy or R.string.fm_move; the browser picks its buttons by it.
     */
    public abstract int getTitleResId();

    /**
     * Runs the operation on the tab's selection with path as the target folder.
     */
    abstract void execute(String path);

    public void onSelect(String path) {
        execute(path);
    }

    @Override
    public String getTitle() {
        return getLabel();
    }

    @Override
    public int getActionType() {
        return getTitleResId();
    }

    @Override
    public String getSourcePath() {
        return tab.currentDir;
    }

    @Override
    public void onPathChosen(String path) {
        onSelect(path);
    }
}
