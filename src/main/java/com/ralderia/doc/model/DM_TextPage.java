/*
 * Keeps a page's characters as CharInfo entries in the order ndkAddChar adds them, and answers
 * point hit tests against their boxes in PDF page space. An index from getCharIndexAtPoint is a
 * position in that list and is read back with getCharInfo; ndkClearInfo empties the list.
 */
package com.ralderia.doc.model;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;

public class DM_TextPage
{
	public static class CharInfo
	{
		public DM_RectF mCharBox;
		public TextObject mTextObject;
		public float mFontSize;
		public Matrix mMatrix;
		public float mOriginX;
		public float mOriginY;
		public int mUnicode;
		/**
		 * addr, matrix1 and vert go into a TextObject made for this char alone, so no two chars
		 * share one.
		 */
		public CharInfo(int unicode, float fontSize, float originX, float originY, DM_RectF charBox, Matrix matrix, int addr, Matrix matrix1, boolean vert)
		{
			mUnicode = unicode;
			mFontSize = fontSize;
			mOriginX = originX;
			mOriginY = originY;
			mCharBox = charBox;
			mMatrix = matrix;
			mTextObject = new TextObject();
			mTextObject.mAddr = addr;
			mTextObject.mMatrix = matrix1;
			mTextObject.mVert = vert;
		}
	}

	public static class TextObject
	{
		public int mAddr;
		public Matrix mMatrix;
		public boolean mVert;
	}
	
	private ArrayList mCharList = new ArrayList();
	
	/** Returns the index of the char containing the point, or else of the nearest char within 500 units, or -1. */
	public int getCharIndexAtPoint(PointF pointf)
	{
		DM_RectF rectf = new DM_RectF();
		DM_RectF expanded = new DM_RectF();
		int nearest = -1;
		int i = 0;
		// minDx and minDy carry the score of the best char so far; a char that does not beat it,
		// or lies outside the margin, leaves them unchanged.
		float minDy = 5000.0F;
		float minDx = 5000.0F;
		while (i < mCharList.size())
		{
			rectf.set(((CharInfo) mCharList.get(i)).mCharBox);
			if (rectf.contains(pointf.x, pointf.y))
			{
				break;
			}
			expanded.left = (rectf.left - 500.0F);
			expanded.right = (rectf.right + 500.0F);
			expanded.top = (rectf.top + 500.0F);
			expanded.bottom = (rectf.bottom - 500.0F);
			float dx;
			float dy;
			if (expanded.contains(pointf.x, pointf.y))
			{
				// dx and dy are distances to the nearer edge even when the point lies between both
				// edges: box (100, 700, 110, 690) and point (105, 720) give dx 5 and dy 20, a
				// score of 25.
				if (Math.abs(pointf.x - rectf.left) < Math.abs(pointf.x - rectf.right))
				{
					dx = Math.abs(pointf.x - rectf.left);
				}
				else
				{
					dx = Math.abs(pointf.x - rectf.right);
				}
				if (Math.abs(pointf.y - rectf.bottom) < Math.abs(pointf.y - rectf.top))
				{
					dy = Math.abs(pointf.y - rectf.bottom);
				}
				else
				{
					dy = Math.abs(pointf.y - rectf.top);
				}
				if (dy + dx < minDx + minDy)
				{
					nearest = i;
				}
				else
				{
					dy = minDy;
					dx = minDx;
				}
			}
			else
			{
				dy = minDy;
				dx = minDx;
			}
			i++;
			minDx = dx;
			minDy = dy;
		}
		// i ends below the size only when a containing box broke the loop; otherwise the
		// best-scoring char is returned, or -1 when no char had the point within its margin.
		return i < mCharList.size() ? i : nearest;
	}

	public CharInfo getCharInfo(int i)
	{
		if (i >= mCharList.size())
		{
			return null;
		}
		return (CharInfo) mCharList.get(i);
	}
	
	protected void ndkAddChar(CharInfo charInfo)
	{
		mCharList.add(charInfo);
	}
	
	protected void ndkClearInfo()
	{
		mCharList.clear();
	}
}
