/*
 * Holds a touch's start and end indices and whether it made a selection, tied to its controller.
 */
package com.ralderia.annot.textmarkup.underline;

public class UnderlineTouchState {
    int startIndex;
    int endIndex;
    boolean hasSelection;
    final UnderlineController owner;

    public UnderlineTouchState(UnderlineController underlineController) {
        owner = underlineController;
    }

}
