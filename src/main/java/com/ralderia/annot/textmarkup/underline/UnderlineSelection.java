/*
 * Holds the current underline text selection: whether it is active, its bounds, the rects it
 * covers, and its start and end indices.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import java.util.ArrayList;

public class UnderlineSelection {
    public ArrayList<UnderlineTouchState> states = null;
    public boolean active;
    public RectF bounds = null;
    public int startIndex;
    public int endIndex;

    public ArrayList<RectF> rects = null;
    final UnderlineController owner;

    public UnderlineSelection(UnderlineController underlineController) {
        owner = underlineController;
        bounds = new RectF();
        rects = new ArrayList();
        states = new ArrayList();
    }

    /**
     * Sets both indices to -1 and empties bounds and rects. The states list is left unchanged.
     */
    public void reset() {
        active = false;
        endIndex = -1;
        startIndex = -1;
        bounds.setEmpty();
        rects.clear();
    }

}
