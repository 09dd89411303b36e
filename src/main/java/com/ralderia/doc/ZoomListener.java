/*
 * Hears zoom level changes, the end of a zoom, and changes of the scroll offsets.
 */
package com.ralderia.doc;

public interface ZoomListener
{

    void onZoomEnd(int zoomLevel);

    void onScrollChanged(int offsetX, int offsetY);

    void onZoomChanged(int zoomLevel);

}
