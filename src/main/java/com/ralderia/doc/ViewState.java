/*
 * Holds how the document is shown: current page, zoom, scroll offsets, rotation, fit mode, reflow
 * settings and page size. Every field is a primitive, and the copy constructor copies each one, so
 * a copy shares nothing with its source.
 */
package com.ralderia.doc;

import android.graphics.Point;

public class ViewState
{
		public int zoomX = 0;
		public int scrollX = 0;
		public int rotation = 2;
		public int pageIndex = 0;
		public int pageCountHint = 0;
		public float scale = 1f;
		public int offsetX = 0;
		public int offsetY = 0;
		public boolean fitted = true;
		public float baseScale = 1f;
		public int fitMode = 0;
		/** Page layout, whether reflow shows images, and the reflow scale, kept with bookmarks. */
		public int layout = 0;
		public boolean showImage = true;
		public float reflowScale = 1f;
		
		public int flags = 0;
		public float pageWidth = 0;
		public float pageHeight = 0;
		public int state = 0;
		
		public ViewState() {}
		
		public ViewState(ViewState other) {
			zoomX = other.zoomX;
			scrollX = other.scrollX;
			rotation = other.rotation;
			pageIndex = other.pageIndex;
			pageCountHint = other.pageCountHint;
			scale = other.scale;
			offsetX = other.offsetX;
			offsetY = other.offsetY;
			fitted = other.fitted;
			baseScale = other.baseScale;
			fitMode = other.fitMode;
			layout = other.layout;
			showImage = other.showImage;
			reflowScale = other.reflowScale;
			
			flags = other.flags;
			pageWidth = other.pageWidth;
			pageHeight = other.pageHeight;
			state = other.state;
		}
		public float getScale() {
			// With a nonzero fitMode, the scale is multiplied by fitMode/pageWidth, e.g. scale 2,
			// fitMode 600 and pageWidth 300 give 2*2 = 4. If pageWidth is still 0, the float
			// division gives infinity.
			return (fitMode != 0) ? (scale*(fitMode / pageWidth)) : scale;
		}
		
		public Point getOffset() {
			// With a nonzero fitMode, both offsets are divided by scale and by fitMode/pageWidth,
			// and y is added to pageHeight. For example, offsetX 100, offsetY -200, scale 2, ratio
			// 2 and pageHeight 300 give (-25, 250); casting to int truncates toward zero.
			return (fitMode != 0) ? new Point((int)(-offsetX/scale/(fitMode/pageWidth)), (int)(pageHeight+offsetY/scale/(fitMode/pageWidth))) : new Point(offsetX, offsetY);
		}
}
