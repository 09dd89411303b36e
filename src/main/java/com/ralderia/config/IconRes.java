package com.ralderia.config;

/**
 * Tags of the reader's toolbar items, which also serve as their view ids.
 */
public class IconRes {
	public static final int SEARCH = 0x1001;
	public static final int OUTLINE = 0x1002;
	public static final int BOOKMARK = 0x1003;
	/** The sign mode's items: more, done and the signature list. */
	public static final int MORE = 0x1004;
	public static final int CREATE_OK = 0x1005;
	public static final int SIGN_LIST = 0x1006;
	/** The edit items: the property bar's entry, undo and redo. */
	public static final int PROPERTY_BAR = 0x1007;
	public static final int UNDO = 0x1008;
	public static final int REDO = 0x1009;
}
