/*
 * Plain holder of an active flag and a start and end pair, tied to its strikeout tool.
 */
package com.ralderia.annot.tm.strikeout;

public class StrikeOutSelectionInfo {
    boolean mActive;
    int mEnd;
    final StrikeOutTool mOwner;
    int mStart;

    public StrikeOutSelectionInfo(StrikeOutTool owner) {
        this.mOwner = owner;
    }
}
