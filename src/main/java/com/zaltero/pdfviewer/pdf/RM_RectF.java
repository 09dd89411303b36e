/*
 * Float rectangle whose height and inset assume top is numerically above bottom, as in page space.
 * It converts to Android Rect and RectF, and its point test sorts a copy so it works with either
 * vertical ordering. Being Serializable, it can be stored inside undo records.
 */
package com.Zaltero.pdfviewer.pdf;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class RM_RectF implements Serializable
{
	private static final long serialVersionUID = 1L;
	public float bottom;
	public float left;
	public float right;
	public float top;
	
	public RM_RectF()
	{
		this.bottom = 0.0f;
		this.right = 0.0f;
		this.top = 0.0f;
		this.left = 0.0f;
	}

	public RM_RectF(float left, float top, float right, float bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public RM_RectF(RM_RectF src)
	{
		this.left = src.left;
		this.top = src.top;
		this.right = src.right;
		this.bottom = src.bottom;
	}

	public boolean contains(float left, float top, float right, float bottom)
	{
		// Tests only the two given corners; a corner on the right or bottom edge fails because
		// Android's contains is half-open.
		return contains(left, top) && contains(right, bottom);
	}

	public boolean contains(float x, float y)
	{
		RectF rectf = new RectF();
		rectf.left = this.left;
		rectf.bottom = this.bottom;
		rectf.right = this.right;
		rectf.top = this.top;
		// Sorting swaps top and bottom when needed, e.g. left 0, top 100, right 50, bottom 0
		// becomes top 0, bottom 100, so (10, 50) is inside.
		rectf.sort();
		return rectf.contains(x, y);
	}

	public boolean equals(RM_RectF r)
	{
		// Exact float comparison; this overload takes RM_RectF and does not override
		// Object.equals.
		return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
	}
	
	public float height()
	{
		return top - bottom;
	}
	
	public void inset(float dx, float dy)
	{
		left += dx;
		bottom += dy;
		right -= dx;
		top -= dy;
	}
	
	public void set(RM_RectF src)
	{
		this.set(src.left, src.top, src.right, src.bottom);
	}

	public void set(float left, float top, float right, float bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public Rect toRect()
	{
		// Casts truncate toward zero, e.g. 10.7 becomes 10 and -0.5 becomes 0.
		return new Rect((int) left, (int)top, (int)right, (int)bottom);
	}
	
	public RectF toRectF()
	{
		return new RectF(left, top, right, bottom);
	}

	public float width()
	{
		return right - left;
	}
}
