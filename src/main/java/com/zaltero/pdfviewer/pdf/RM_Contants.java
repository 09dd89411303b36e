/*
 * Shared integer codes for document permission bits, event and touch types and handler kinds. The
 * permission values are distinct single bits, so they can be tested with a bitwise AND.
 */
package com.Zaltero.pdfviewer.pdf;

public class RM_Contants
{
	//document permissions
	public static final int FPDFPERM_MODIFY = 0x08;
	public static final int FPDFPERM_EXTRACT = 0x10;
	public static final int FPDFPERM_ANNOT_FORM = 0x20;
	public static final int FPDFPERM_PRINT = 0x04;
	public static final int FPDFPERM_FILL_FORM = 0x100;
	
	public static final int JNI_EVENT_DELETE_ANNOT = 2;
	
	//touch type
	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	public static final int TOUCH_MOVE = 2;
	public static final int TOUCH_CANCEL = 3;
	/**
	 * Single tap and long press sit at 100 and 101, apart from the raw touch phases 0 to 3.
	 */
	public static final int TOUCH_SINGLETAP = 100;
	public static final int TOUCH_LONGPRESS = 101;
	
	//handler type
	public static final int HANDLER_TYPE_DEFAULT = 0;
	public static final int HANDLER_TYPE_TOOL = 1;
	public static final int HANDLER_TYPE_ANNOT = 2;
	
	public static final String HANDLER_NAME_DELETE_ANNOT = new String("DELETE_ANNOT");
}
