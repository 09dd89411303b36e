package com.ralderia.app.document;

import android.graphics.Point;

import com.ralderia.doc.ViewState;

/**
 * Where the reader left a document: its reading state, as the Zaltero Cloud reading sync sends it.
 */
public class DocumentInfo {
    private final ReadingState readingState = new ReadingState();

    /**
     * The state of the page view: pageIndex is the page shown, state the view's offset and scale.
     */
    public DocumentInfo(int pageIndex, ViewState state) {
        readingState.viewMode = ReadingState.MODE_PAGE;
        readingState.pageIndex = pageIndex;
        readingState.scrollPosition = state.getOffset();
        readingState.zoom = state.getScale();
        readingState.timestamp = System.currentTimeMillis();
    }

    public ReadingState getReadingState() {
        return readingState;
    }

    /**
     * In reflow mode (3) a position is the start and end of the text shown with the reflow zoom;
     * in the page mode it is the scroll offset with the page zoom.
     */
    public static class ReadingState {
        public static final int MODE_PAGE = 1;
        public static final int MODE_REFLOW = 3;

        public int viewMode;
        public int pageIndex;
        public int startPosition;
        public int endPosition;
        public float reflowZoom;
        public long timestamp;
        private Point scrollPosition;
        private float zoom;

        public Point getScrollPosition() {
            return scrollPosition;
        }

        public float getZoom() {
            return zoom;
        }
    }
}
