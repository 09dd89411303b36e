/*
 * Mutable, serializable pair of float coordinates whose public fields set overwrites in place, so
 * a holder that must keep a value should take a copy.
 */
package com.ralderia.doc.model;

import java.io.Serializable;

/**
 * Point in PDF page space.
 */
public class DM_PointF implements Serializable {
	private static final long serialVersionUID = 1L;
	public float x;
	public float y;

	public DM_PointF() {
	}

	public DM_PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * A null src throws NullPointerException.
	 */
	public DM_PointF(DM_PointF src) {
		this(src.x, src.y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "DM_PointF(" + x + ", " + y + ")";
	}
}
