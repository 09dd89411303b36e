package com.ralderia.doc.model;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * Rect in PDF page space, y growing upwards: top lies above bottom, so height() for top 700 and
 * bottom 650 is 50.
 */
public class DM_RectF implements Serializable {
	private static final long serialVersionUID = 1L;
	public float left;
	public float top;
	public float right;
	public float bottom;

	public DM_RectF() {
	}

	public DM_RectF(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public DM_RectF(DM_RectF src) {
		set(src);
	}

	/**
	 * Either edge order is accepted, so a rect stored with top below bottom still contains the
	 * points between them.
	 */
	public boolean contains(float x, float y) {
		return x >= Math.min(left, right) && x <= Math.max(left, right)
				&& y >= Math.min(top, bottom) && y <= Math.max(top, bottom);
	}

	/**
	 * True when the two rects share some area; touching edges do not count. Either edge order is
	 * accepted, as in contains.
	 */
	public boolean intersects(DM_RectF r) {
		return Math.min(left, right) < Math.max(r.left, r.right) && Math.min(r.left, r.right) < Math.max(left, right)
				&& Math.min(top, bottom) < Math.max(r.top, r.bottom) && Math.min(r.top, r.bottom) < Math.max(top, bottom);
	}

	/**
	 * Moves the edges inwards: (0, 100, 200, 0) inset by (10, 5) becomes (10, 95, 190, 5).
	 * Negative values grow the rect.
	 */
	public void inset(float dx, float dy) {
		left += dx;
		bottom += dy;
		right -= dx;
		top -= dy;
	}

	public void set(DM_RectF src) {
		set(src.left, src.top, src.right, src.bottom);
	}

	public void set(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public float width() {
		return right - left;
	}

	public float height() {
		return top - bottom;
	}

	/**
	 * Same four values in an Android RectF, so its top keeps the larger y.
	 */
	public RectF toRectF() {
		return new RectF(left, top, right, bottom);
	}
}
