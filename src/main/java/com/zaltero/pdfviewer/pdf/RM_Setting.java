/*
 * Reads the link-highlight preference from the AppHelper instance, passing a null Context.
 */
package com.Zaltero.pdfviewer.pdf;

import android.content.Context;

import com.Zaltero.app.AppHelper;

public class RM_Setting
{
	public boolean isHighlightLink()
	{
		return AppHelper.getInstance((Context) null).isHighlightLink();
	}
}
