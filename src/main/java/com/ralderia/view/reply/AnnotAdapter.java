/*
 * Presents an existing annotation's properties with its text replaced. Most getters read the
 * wrapped annotation on every call, so later changes to it show through. The contents stay fixed,
 * the modified date is taken fresh and the property mask is a constant. The class is abstract, so
 * it is used through a subclass.
 */
package com.ralderia.view.reply;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

/**
 * Exposes a DM_Annot's properties, mostly by forwarding. The contents are fixed at construction, and
 * the modified date is the current date at each call.
 */
public abstract class AnnotAdapter implements AnnotProperties
{
	final DM_Annot annot;
	final String contents;
	public AnnotAdapter(DM_Annot a, String text){annot=a;contents=text;}
	@Override
	public String getNM()
	{
		return annot.getNM();
	}

	@Override
	public DM_RectF getBBox()
	{
		return annot.getBBox();
	}

	@Override
	public int getColor()
	{
		return annot.getColor();
	}

	@Override
	public int getOpacity()
	{
		return annot.getOpacity();
	}

	@Override
	public long getPropertyMask()
	{
		// A fixed constant, the same for every instance and not read from the wrapped annotation.
		return 72057590816702463L;
	}

	@Override
	public float getLineWidth()
	{
		return annot.getLineWidth();
	}

	@Override
	public int getFlags()
	{
		return annot.getFlags();
	}

	@Override
	public String getSubject()
	{
		return annot.getSubject();
	}

	@Override
	public String getCreationDate()
	{
		return annot.getCreationDate();
	}

	@Override
	public String getModifiedDate()
	{
		// A new timestamp is produced on each call, so two calls can return different values.
		return RectConverter.getCurrentDate();
	}

	@Override
	public String getContents()
	{
		return contents;
	}

	@Override
	public String getIntent()
	{
		return annot.getIntent();
	}
	
	@Override
	public String getBorderStyle()
	{
		return annot.getBorderStyle();
	}

	@Override
	public ArrayList<Float> getDashes()
	{
		return annot.getDashes();
	}

	@Override
	public String getReplyTo()
	{
		return annot.getReplyTo();
	}

	@Override
	public String getReplyType()
	{
		return annot.getReplyType();
	}

	@Override
	public int getPageIndex()
	{
		// The index comes from the annotation's page on each call, so the annotation must be
		// attached to a page.
		return annot.getPage().getPageIndex();
	}

	@Override
	public String getType()
	{
		return annot.getType();
	}

}
