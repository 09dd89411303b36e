package com.ralderia.annot.widget;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * A form field's widget annotation ("Widget"), with the type of its field: 1 push button,
 * 2 check box, 3 radio button, 4 combo box, 5 list box, 6 text field, 7 signature, 0 unknown.
 */
public class WG_Annot extends DM_Annot
{
	protected int mFieldType;

	public WG_Annot(DM_Page page, String NM)
	{
		super(page, "Widget");
		setNM(NM);
	}

	public int getFieldType()
	{
		return mFieldType;
	}

	public void setFieldType(int fieldType)
	{
		mFieldType = fieldType;
	}
}
