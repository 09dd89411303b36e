/*
 * Mutable selection state for the strikeout tool: an active flag, start and end indices, a
 * bounding box, per-line rects and a list of range records.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.RectF;

import java.util.ArrayList;

public class StrikeOutSelectionState {
    public RectF mBounds;
    public int mEndIndex;
    public ArrayList<RectF> mRects;
    public ArrayList<StrikeOutSelectionInfo> mRanges;
    public int mStartIndex;
    public boolean mActive = false;
    final StrikeOutTool mOwner;

    public StrikeOutSelectionState(StrikeOutTool owner) {
        this.mOwner = owner;
        this.mBounds = new RectF();
        this.mRects = new ArrayList<>();
        this.mRanges = new ArrayList<>();
    }

    /**
     * Sets both indices to -1 and empties the bounds and rects; mRanges is left as it is.
     */
    public void reset() {
        this.mActive = false;
        this.mEndIndex = -1;
        this.mStartIndex = -1;
        this.mBounds.setEmpty();
        this.mRects.clear();
    }
}
