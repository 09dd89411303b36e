/*
 * Gives the destination browser its title, action type and start folder, and receives the chosen
 * path.
 */
package com.ralderia.home.actions;

public interface FileOperationHost {

    String getTitle();
    int getActionType();
    String getSourcePath();
    void onPathChosen(String path);
}
