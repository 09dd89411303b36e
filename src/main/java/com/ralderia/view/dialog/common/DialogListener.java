package com.ralderia.view.dialog.common;

/**
 * Receives the clicks of a BaseDialog: its back arrow and the buttons, each named by its bit.
 */
public interface DialogListener
{
    void onBackClick();

    /**
     * which is the bit of the button: 1 cancel, 4 OK, 32 copy, 64 move.
     */
    void onButtonClick(long which);
}
