/*
 * Text-markup annotation that keeps its own list of RectF areas alongside the base annotation
 * data, with mRectCount tracking the list length. setRectFs and clone copy each rectangle into a
 * fresh RectF, so they do not share rectangle objects with the caller or the source. getRectFs and
 * getRectFByIndex hand out the stored list and objects themselves.
 */
package com.Zaltero.annot.textmarkup;

import android.graphics.RectF;

import com.Zaltero.pdfviewer.pdf.RM_Annot;
import com.Zaltero.pdfviewer.pdf.RM_Page;
import com.Zaltero.pdfviewer.pdf.RM_RectF;
import com.Zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

public class TMA_Annot extends RM_Annot
{
	public TMA_Annot(RM_Page rmPage, String type, RM_RectF rmRect, int color)
	{
		super(rmPage, type, rmRect, color);
		
		this.mRectFs = new ArrayList();
		
        RM_Util.LogOut(1, "x", mRectCount+"");
        RM_Util.LogOut(1, "x", mRectFs.toString());
	}
	
	@Override
	public RM_Annot clone()
	{
		TMA_Annot tmaAnnot = new TMA_Annot(this.mPage, this.mType, this.mRect, this.mColor);
		
		tmaAnnot.mRectFs = cloneRectFs(this.mRectFs);
		// The count is set from the copied list because the constructor leaves it at 0.
		tmaAnnot.mRectCount = tmaAnnot.mRectFs.size();
		
		tmaAnnot.setAnnotHandler(this.mAnnotHandler);
		
		return tmaAnnot;
	}
	
	public ArrayList cloneRectFs(ArrayList rectFs)
	{
		ArrayList tempRectFs = new ArrayList();
		
		int rectFCount = rectFs.size();
		
		for(int i = 0; i < rectFCount; i++)
		{
			RectF rectF = new RectF();
			
			RectF temp = (RectF)rectFs.get(i);
			
			rectF.set(temp);
			
			tempRectFs.add(rectF);
		}
		
		return tempRectFs;
	}
	
	public RectF getRectFByIndex(int index)
	{
		// Indexes at or past mRectCount give null; a negative index still reaches the list and
		// throws.
		if (index >= this.mRectCount)
		{
			return null;
		}
		
		return (RectF)this.mRectFs.get(index);
	}
	
	public ArrayList getRectFs()
	{
		return mRectFs;
	}
	
	public void setRectFs(ArrayList rectFs)
	{
		mRectFs.clear();
		
		int rectFCount = rectFs.size();
		
		for(int i = 0; i < rectFCount; i++)
		{
			RectF temp = new RectF();
		
			RectF rectF = (RectF)rectFs.get(i);
			
			temp.set(rectF);
			
			mRectFs.add(temp);
		}
		
		mRectCount = mRectFs.size();
	}
	
	private ArrayList mRectFs;
	public int mRectCount;
}
